/*
 * Finds resistor pairs for a 555 astable at a requested frequency. calculate reads the frequency
 * and an optional capacitance and snaps C. It then steps Rb down a resistor series, derives Ra,
 * and keeps each pair whose 1.44 / ((Ra + 2Rb) C) frequency is within 1 percent of the target. The
 * components list backs componentAdapter and is cleared and refilled in place, so each change is
 * followed by notifyDataSetChanged. onCreateView restores saved lists before setupLists wraps them
 * in adapters. Saving uses a create-document request with code 2, and onActivityResult writes the
 * CSV to the chosen URI.
 */
package app.timer555.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogCallback;
import app.dialog.IconMessageDialog;
import app.format.CsvExporter;
import app.format.ResistorCalc;
import app.format.TimerFormat;
import app.menu.Navigator;
import app.util.AppUtil;
import app.util.DialogHelper;
import app.util.NumberParser;
import app.util.ResistorSettings;

import com.norritec.act_calculator.timer555.astable.ComponentData_timer;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;
import java.util.Locale;

public class AstableComponentFragment extends Fragment implements View.OnClickListener {
    /**
     * Tag for logging
     */
    final String logTag = "timer555";
    /**
     * Array of data.
     */
    public ArrayList<ComponentData_timer> components = new ArrayList<ComponentData_timer>();
    /**
     * Raw list saved and restored next to components under its own key and shown through
     * headerAdapter.
     */
    public ArrayList headers = new ArrayList<>();

    /**
     * global variable app
     */
    Myapp app;
    /**
     * Component list
     */
    ListView componentList;
    /**
     * List header text
     */
    ListView headerList;
    /**
     * Component list adapter
     */
    ComponentAdapter componentAdapter;
    /**
     * Header adapter
     */
    HeaderAdapter headerAdapter;


    /**
     * EditText box for input desired frequency
     */
    EditText frequencyInput;
    /**
     * EditText box for input capacitance
     */
    EditText capacitorInput;

    /**
     * Spinner for selecting frequency unit
     */
    Spinner frequencySpinner;
    /**
     * Scale of frequency
     */
    final double[] frequencyUnits = {1, 1e3, 1e6};

    /**
     * spinner for selecting capacitance unit
     */
    Spinner capacitorSpinner;
    /**
     * Scale of capacitance
     */
    final double[] capacitorUnits = {1e-6, 1e-9, 1e-12};

    /**
     * Button for decreasing capacitance value
     */
    Button decreaseButton;
    /**
     * Button for increasing capacitance value
     */
    Button increaseButton;
    /**
     * Button for clearing result list
     */
    Button clearButton;
    /**
     * Button for starting calculation
     */
    Button calculateButton;
    /**
     * Button for saving result to csv file
     */
    ImageButton saveButton;
    /**
     * preference and pro feature
     */
    ImageButton preferenceButton;


    /**
     * Besides calling super, this only logs the lifecycle step; results survive through
     * onSaveInstanceState instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "Frag_timer_astable_comp - onPause: ");

    }

    /**
     * Show dialog box to inform set new cap value
     */
    public void showNoDataDialog() {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be dismissed by back or outside touch. YES empties the capacitance
        // field and reruns calculate, which then falls back to defaultCapacitance.
        builder.setTitle("Message")
                .setIcon(R.drawable.ic_launcher)
                .setMessage("No data available !\r\n\r\nDo you want to re-calculate the capacitor value ?")
                .setPositiveButton(context.getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        resetAndCalculate();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "Frag_timer_astable_comp - onResume: ");

    }

    /**
     * Calculate a default capacitance for the requested output frequency.
     *
     * @param freq desired frequency in Hz
     * @return fallback capacitance in farads
     */
    public double defaultCapacitance(double freq) {
        // Example: 1 kHz gives 0.0001 / 1000 = 1e-7 F, that is 100 nF. The only caller, calculate,
        // passes it a frequency already checked to be above 0.
        return 0.0001 / freq;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(logTag, "Frag_timer_astable_comp - onSaveInstanceState: ");
        // These keys must match the ones restoreState reads back.
        savedInstanceState.putParcelableArrayList("astable_comp_array", components);
        savedInstanceState.putParcelableArrayList("astable_comp_header", headers);
    }

    /**
     * Must run before any other method that touches the inputs, spinners or lists, since they all
     * dereference the fields set here. The fragment becomes the click listener for all six
     * buttons, and onClick tells them apart by identity.
     */
    public void bindViews(View view) {
        frequencyInput = view.findViewById(R.id.et_freq2);
        capacitorInput = view.findViewById(R.id.et_C3);

        frequencySpinner = view.findViewById(R.id.spinner_freq);
        capacitorSpinner = view.findViewById(R.id.spinner_C3);

        componentList = view.findViewById(R.id.listView1);
        headerList = view.findViewById(R.id.lv_header);

        decreaseButton = view.findViewById(R.id.btn_C_dec);
        increaseButton = view.findViewById(R.id.btn_C_inc);
        clearButton = view.findViewById(R.id.btn_clear);
        calculateButton = view.findViewById(R.id.btn_calculate);
        saveButton = view.findViewById(R.id.ibtn_save);

        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        preferenceButton = view.findViewById(R.id.ibtn_preference);
        preferenceButton.setOnClickListener(this);
        // Hidden right after wiring, so its showProFeature handler runs only once the button is
        // made visible.
        preferenceButton.setVisibility(View.GONE);
    }

    /**
     * Read capacitor
     *
     * @return capacitance in farad
     */
    public double readCapacitor() {
        // Empty or unparsable text falls back to 0, which calculate treats as no capacitance
        // given.
        double cap = NumberParser.parseDoubleOrDefault(capacitorInput.getText().toString(), 0);
        int cap_index = capacitorSpinner.getSelectedItemPosition();
        // The spinner position indexes capacitorUnits: 0 for µF, 1 for nF, 2 for pF. For example,
        // 4.7 at position 1 gives 4.7e-9 F. The position must stay within 0 to 2.
        return cap * capacitorUnits[cap_index];
    }

    /**
     * Read desired frequency
     *
     * @return frequency in Hz
     */
    public double readFrequency() {
        double freq = NumberParser.parseDoubleOrDefault(frequencyInput.getText().toString(), 0);
        int freq_index = frequencySpinner.getSelectedItemPosition();
        // Positions 0, 1 and 2 scale by 1, 1e3 and 1e6. For example, 1 at position 1 gives 1000
        // Hz.
        return freq * frequencyUnits[freq_index];
    }

    /**
     * setup listview
     */
    public void setupLists(View view) {
        FragmentActivity activity = getActivity();

        bindViews(view);
        // Presets the target to 1 at spinner position 1, that is 1000 Hz.
        frequencyInput.setText("1");
        frequencySpinner.setSelection(1);

        // The adapters wrap the list objects current at this point, so restoreState must already
        // have replaced them. Later, calculate and clearResults change these same lists in place
        // and only notify.
        headerAdapter = new HeaderAdapter(activity, headers);
        headerList.setAdapter(headerAdapter);

        componentAdapter = new ComponentAdapter(activity, components);
        componentList.setAdapter(componentAdapter);
        componentAdapter.notifyDataSetChanged();

    }

    /**
     * Calculate the feasible resistor combinations for the current C and f0 and update the list.
     */
    public void calculate(View view) {
        AppUtil.hideKeyboard(getActivity());
        // A pair is kept only if its frequency deviates from the target by less than 1 percent.
        final double tolerance = 1.0;
        FragmentActivity activity = getActivity();
        ResistorCalc rc = new ResistorCalc();

        // Old rows are cleared and shown as gone before validation, so rejected input also leaves
        // an empty list.
        components.clear();
        componentAdapter.notifyDataSetChanged();
        double freq = readFrequency();
        // Above 0 up to 10e6 Hz inclusive is accepted. 10e6 is 1e7, that is 10 MHz, matching the
        // message.
        if (freq <= 0.0 || freq > 10e6) {
            Toast.makeText(activity, "Freq range 0~10MHz", Toast.LENGTH_SHORT).show();
            return;
        }
        double cap = readCapacitor();
        // Noted here because the field is refilled below.
        boolean capEstimated = cap == 0;
        if (capEstimated) {
            // For example, 1 kHz with an empty field gives 100 nF.
            cap = defaultCapacitance(freq);
        }

        cap = TimerFormat.snapCapacitance(cap);
        // Writing the snapped value back moves the text and the unit spinner, so the screen shows
        // the capacitance the results actually use.
        setCapacitorText(cap);


        // Ra = Cerror - 2Rb
        // Rb= approx : Cerror / 2  => Rb standard value
        double cerror = 1.44 / freq / cap;
        double rb = cerror / 2;  //initial guess
        // Up to 20 passes. Each pass steps Rb down to the next lower series value, so every pass
        // tries a new Rb and Ra stays positive. At the bottom of the series Rb stays put, and the
        // search ends there rather than list the same row again.
        for (int i = 0; i < 20; i++) {
            double lastRb = rb;
            // The series comes from the shared ResistorSettings instance and is read again on each
            // pass.
            rb = rc.prevResistor(ResistorSettings.getInstance().getResSeries(), rb);
            if (rb == lastRb) break;
            // Example: Rb = 6800 gives Ra = 14400 - 13600 = 800.
            double ra = cerror - 2 * rb;       //Ra=+2Rb=Cerror  Ra=Cerror-2Rb
            // Snapping Ra breaks the exact sum Ra + 2Rb = cerror, so freq_calc below measures the
            // real frequency of the pair.
            ra = TimerFormat.snapResistance(ra);
            double freq_calc = 1.44 / cap / (ra + 2 * rb);     //F=1.44/(Ra+2Rb)/Cap
            // Relative error in percent. For example, a 1010 Hz result for a 1000 Hz target gives
            // 1.0, which fails the strict < 1.0 test.
            double err_percent = Math.abs((freq_calc - freq) / freq * 100.0);
            if (err_percent < tolerance) {
                ComponentData_timer cd = new ComponentData_timer();
                String s;
                s = TimerFormat.formatResistance(ra);
                cd.setResistorA(ra, s);
                s = TimerFormat.formatResistance(rb);
                cd.setResistorB(rb, s);
                s = TimerFormat.formatCapacitance(cap);
                cd.setCapacitance(cap, s);
                // Equals (Ra + Rb) / (Ra + 2Rb). With Ra = 800 and Rb = 6800 it is 1 - 6800 /
                // 14400 = 52.8 percent, shown as "53 %".
                double duty = (1 - (rb / (ra + 2 * rb))) * 100;
                s = String.format(Locale.getDefault(), "%.0f %%", duty);
                cd.setDutyCycle(duty, s);
                s = TimerFormat.formatFrequency(freq_calc);
                cd.setFrequency(freq_calc, s);
                Log.i("comp", String.format(Locale.getDefault(), "Ra=%3.3e Rb=%3.3e C=%3.3e", ra, rb, cap));
                this.components.add(cd);

                int component_cnt = components.size();
                // Non-pro users stop at 10 rows. Since each of the 20 passes adds at most one row,
                // pro users get at most 20.
                if (!app.isProVersion()) {
                    if (component_cnt == 10) {
                        break;
                    }
                }
            }
        }
        // Notified once after the loop rather than for each added row.
        componentAdapter.notifyDataSetChanged();

        //check whether user can add more results
        int component_cnt = this.components.size();
        if (!app.isProVersion()) {
            // For non-pro users, 10 rows means the loop hit the cap, so the support-limit dialog
            // is shown in place of the no-data handling.
            if (component_cnt >= 10) {
                DialogHelper.showSupportLimitDialog(activity, getActivity());
                return;
            }
        }

        // With no result, a capacitor the user gave offers to recalculate. That run clears the
        // field so the default capacitance is used.
        if (component_cnt == 0) {
            // When the capacitance was already the default, offering a recalculation would only
            // pick the same value again, so a toast is shown instead.
            if (capEstimated) {
                Toast.makeText(activity, "No data available ! ", Toast.LENGTH_SHORT).show();
            } else {
                showNoDataDialog();
            }
        }
    }

    /**
     * clear calculated results component combination list
     */
    public void clearResults(View view) {
        // Only the frequency text is cleared, and the capacitance and its unit stay. readFrequency
        // then gives 0, so the next calculate is rejected by the range check until a frequency is
        // entered.
        frequencyInput.setText("");
        components.clear();
        componentAdapter.notifyDataSetChanged();
    }

    public void showProFeature() {
        // Non-pro users get a message dialog, and a result equal to cancelCode opens the about
        // screen. Pro users go straight to the tolerance screen.
        if (!app.isProVersion()) {
            IconMessageDialog dlg = new IconMessageDialog();
            dlg.setup(
                    getActivity(),
                    getActivity(),
                    getString(R.string.MESSAGE),
                    getString(R.string.component_tolerance_limit),
                    getString(R.string.OK),
                    getString(R.string.Pro),
                    R.drawable.ic_launcher);
            dlg.show();
            dlg.setResultListener(new DialogCallback() {
                @Override
                public void onResult(String res, int item) {
                    if (item == IconMessageDialog.cancelCode) {
                        Navigator.openAboutScreen(getActivity());

                    }
                }
            });
        } else {
            Navigator.openTolerance(getActivity());
        }
    }

    public void saveCsv(View view) {
        // With no rows, a message is shown and the document picker is not opened.
        if (components.size() == 0) {
            DialogHelper.showMessageDialog(getActivity(), getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        //create a file, let user choose dir and file name
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TITLE, "astable.csv");
        // Request code 2 must match the check in onActivityResult, which writes the file once the
        // user has picked a location.
        startActivityForResult(intent, 2);
    }

    public void decreaseCapacitor(View view) {
        // An empty field is left as is instead of stepping from 0.
        if (capacitorInput.getText().toString().length() == 0) {
            return;
        }

        // Reads through the current unit and rewrites through setCapacitorText, so stepping across
        // a unit boundary also switches the spinner.
        double cap_new = TimerFormat.prevCapacitance(readCapacitor());
        setCapacitorText(cap_new);
    }

    public void increaseCapacitor(View view) {
        if (capacitorInput.getText().toString().length() == 0) {
            return;
        }

        double cap_new = TimerFormat.nextCapacitance(readCapacitor());
        setCapacitorText(cap_new);
    }

    /**
     * select suitable unit and set this capacitance to screen
     */
    public void setCapacitorText(double cap) {
        // Picks the unit by range: below 1 nF in pF (spinner 2), below 1 µF in nF (1), otherwise
        // µF (0). Values under 10 keep one decimal, so 4.7e-9 F shows "4.7" nF and 2.2e-7 F shows
        // "220" nF. The positions match capacitorUnits, so readCapacitor reads back the written
        // value up to text rounding.
        if (cap < 1e-9) {
            double value = cap * 1e12;
            String s = value < 10 ?
                    String.format(Locale.getDefault(), "%.1f", value) :
                    String.format(Locale.getDefault(), "%.0f", value);
            capacitorInput.setText(s);
            capacitorSpinner.setSelection(2);
        } else if (cap < 1e-6) {
            double value = cap * 1e9;
            String s = value < 10 ?
                    String.format(Locale.getDefault(), "%.1f", value) :
                    String.format(Locale.getDefault(), "%.0f", value);
            capacitorInput.setText(s);
            capacitorSpinner.setSelection(1);
        } else {
            double value = cap * 1e6;
            String s = value < 10 ?
                    String.format(Locale.getDefault(), "%.1f", value) :
                    String.format(Locale.getDefault(), "%.0f", value);
            capacitorInput.setText(s);
            capacitorSpinner.setSelection(0);
        }
    }

    public void resetAndCalculate() {
        // Emptying the field makes calculate fall back to defaultCapacitance. A null view is fine,
        // because calculate does not read its argument.
        capacitorInput.setText("");
        calculate(null);
    }

    /**
     * restore saved instance state
     */
    public void restoreState(Bundle savedInstanceState) {

        Log.d(logTag, "Frag_timer_astable_comp - restore_state: ");
        if (savedInstanceState == null) {
            return;
        }
        // Replaces the list objects, so it must run before setupLists builds the adapters around
        // them.
        components = savedInstanceState.getParcelableArrayList("astable_comp_array");
        headers = savedInstanceState.getParcelableArrayList("astable_comp_header");
    }

    public void exportCsv(Uri uri) {
        FragmentActivity activity = getActivity();
        // The frequency comes from the current input at export time, not from the last
        // calculation.
        double freq = readFrequency();
        String title = getString(R.string.Astable) + "\r\n" + getString(R.string.desired_astable_frequency) + " = " + String.format(Locale.getDefault(), "%f Hz", freq);
        String csv = CsvExporter.exportAstable(app, activity, components, title);
        AppUtil.writeTextToUri(getActivity(), uri, csv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    Log.d(logTag, "onActivityResult: " + uri.toString());

                    int takeFlags = resultData.getFlags();
                    // Keeps only the read and write grant bits, the modes
                    // takePersistableUriPermission accepts, so access to the URI persists beyond
                    // this result.
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // export result to URI
                    getActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    exportCsv(uri);
                }
            }
        }
    }

    /**
     * This method will be invoked when a button in the fragment is clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Separate if tests dispatch by identity; a clicked view equals at most one of the button
        // fields.
        if (v == saveButton) {
            saveCsv(v);
        }
        if (v == clearButton) {
            clearResults(v);
        }
        if (v == calculateButton) {
            calculate(v);
        }
        if (v == decreaseButton) {
            decreaseCapacitor(v);
        }
        if (v == increaseButton) {
            increaseCapacitor(v);
        }
        if (v == preferenceButton) {
            showProFeature();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "Frag_timer_astable_comp - onCreateView: ");
        // The layout is inflated without a parent, so layout params from the container are not
        // applied.
        View view = inflater.inflate(R.layout.activity_astable_component_new, null);
        // app must be set before calculate or showProFeature run, since both call isProVersion.
        app = (Myapp) getActivity().getApplication();

        // Restoring before setupLists lets the new adapters show the saved rows and headers.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        setupLists(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; nothing is released here.
        Log.d(logTag, "Frag_timer_astable_comp - onDestroy: ");
    }
}
