// Stand-in for the ad library behind the "more apps" wall (adslib, adsdata, adsutil), which is not
// served here. Only the members Activity_ads_wall uses.
package adsdata;

import adslib.AdApp;

import java.util.ArrayList;

/**
 * The promoted apps. There are more English ones (21) than the rows of a 1366 dp tall screen (20),
 * so the wall can always fill every row with a different app. With englishOnly the apps that come
 * only in other languages are left out.
 */
public class AdAppList {
    public ArrayList apps = new ArrayList();

    public AdAppList(boolean englishOnly) {
        int icon = android.R.drawable.sym_def_app_icon;
        String[][] all = {
                {"com.example.ads.resistorcode", "Resistor Color Code", "Read the bands of a resistor", "en"},
                {"com.example.ads.ohmslaw", "Ohm's Law", "Voltage, current and resistance", "en"},
                {"com.example.ads.ledresistor", "LED Resistor", "Series resistor for any LED", "en"},
                {"com.example.ads.capcode", "Capacitor Code", "Decode capacitor markings", "en"},
                {"com.example.ads.inductor", "Inductor Calculator", "Coils and their inductance", "en"},
                {"com.example.ads.opamp", "Op-Amp Calculator", "Gain of op-amp circuits", "en"},
                {"com.example.ads.filter", "RC Filter", "Cut-off of RC and RL filters", "en"},
                {"com.example.ads.divider", "Voltage Divider", "Pick the resistors of a divider", "en"},
                {"com.example.ads.regulator", "Regulator Calculator", "LM317 and friends", "en"},
                {"com.example.ads.pcbtrace", "PCB Trace Width", "Trace width for a current", "en"},
                {"com.example.ads.battery", "Battery Life", "How long a battery lasts", "en"},
                {"com.example.ads.wire", "Wire Gauge", "AWG and metric wire sizes", "en"},
                {"com.example.ads.smd", "SMD Code", "Find SMD parts by their code", "en"},
                {"com.example.ads.zener", "Zener Calculator", "Zener diode regulators", "en"},
                {"com.example.ads.transformer", "Transformer Calculator", "Turns and voltages", "en"},
                {"com.example.ads.decibel", "Decibel Calculator", "dB, dBm and ratios", "en"},
                {"com.example.ads.reactance", "Reactance Calculator", "Reactance of L and C", "en"},
                {"com.example.ads.power", "Power Calculator", "Power in resistors and loads", "en"},
                {"com.example.ads.rcdelay", "RC Time Constant", "Charge time of an RC circuit", "en"},
                {"com.example.ads.frequency", "Frequency Converter", "Period, wavelength and frequency", "en"},
                {"com.example.ads.heatsink", "Heatsink Calculator", "Thermal resistance of a heatsink", "en"},
                {"com.example.ads.widerstand", "Widerstandsrechner", "Farbcodes von Widerständen", "de"},
        };
        for (String[] a : all) {
            if (englishOnly && !a[3].equals("en")) continue;
            apps.add(new AdApp(a[0], a[1], a[2], icon));
        }
    }
}
