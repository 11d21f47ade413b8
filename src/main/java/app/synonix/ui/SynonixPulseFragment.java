/*
 * Solves for one of three quantities, resistance, capacitance or pulse time, held in a Synonix
 * object. The radio group chooses which quantity is computed; its button is disabled and the other
 * two open input dialogs. When a dialog returns OK, the entered value is stored. applyRadioType
 * then maps the checked radio to type 0, 1 or 2, calls synonix.solve, and refreshes the labels
 * through updateButtons. On first start Synonix begins with 10 kΩ and 0.1 µF; on recreation it
 * comes back from the bundle.
 */
package app.synonix.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.dialog.CapInputDialog;
import app.dialog.DialogCallback;
import app.dialog.ResInputDialog;
import app.dialog.TimeInputDialog;

import com.norritec.act_calculator.timer555.synonix.Synonix;
import com.norritec.timer555calculator.R;

public class SynonixPulseFragment extends Fragment implements View.OnClickListener {
    final String logTag = "timer555";
    Button btnRes, btnCap, btnPulse;
    RadioGroup radioGroupType;

    /**
     * Read by every button label and dialog, so it must be set before updateButtons first runs.
     */
    Synonix synonix;

    public SynonixPulseFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "Frag_synonix_pulse2 - onPause: ");
    }

    public void bindViews(View view) {
        radioGroupType = view.findViewById(R.id.rg_type);
        btnRes = view.findViewById(R.id.btn_res);
        btnCap = view.findViewById(R.id.btn_cap);
        btnPulse = view.findViewById(R.id.btn_pulse);
        btnRes.setOnClickListener(this);
        btnCap.setOnClickListener(this);
        btnPulse.setOnClickListener(this);

        // Switching the target only changes which button is disabled. Nothing is re-solved until a
        // value is edited.
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateButtons();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "Frag_synonix_pulse2 - onCreateView: ");
        View view = inflater.inflate(R.layout.activity_synonix_pulse_new, null);

        // Listeners are attached first. updateButtons reads synonix, so it runs only after
        // synonix has been created or restored.
        bindViews(view);
        if (savedInstanceState == null) {
            // Default values: 10000 Ω and 0.1e-6 F.
            synonix = new Synonix(10000.0, 0.1e-6);
        } else {
            restoreState(savedInstanceState);
        }
        updateButtons();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "Frag_synonix_pulse2 - onDestroy: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "Frag_synonix_pulse2 - onResume: ");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Log.d(logTag, "Frag_synonix_pulse2 - onSaveInstanceState: ");
        // Read back under the same key in restoreState.
        bundle.putParcelable("m_synonix", synonix);
    }

    public void editResistor() {
        ResInputDialog dialog = new ResInputDialog();
        // The dialog opens prefilled with the current resistance.
        dialog.setup(requireActivity(), requireActivity(), "R1", synonix.getResistance());
        dialog.show();
        dialog.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String input_text, int id) {
                if (id == ResInputDialog.okCode) {
                    // The edited value is stored first, and then the checked target is recomputed
                    // from it.
                    synonix.setResistance(dialog.readValue());
                    applyRadioType();
                }
            }
        });
    }

    public void editCapacitor() {
        CapInputDialog dialog = new CapInputDialog();
        dialog.setup(requireActivity(), requireActivity(), "C", synonix.getCapacitance());
        dialog.show();
        dialog.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String input_text, int id) {
                if (id == ResInputDialog.okCode) {
                    // The new capacitance is stored before the selected quantity is re-solved.
                    synonix.setCapacitance(dialog.readValue());
                    applyRadioType();
                }
            }

        });
    }

    public void editPulseTime() {
        TimeInputDialog dialog = new TimeInputDialog();
        dialog.setup(requireActivity(), requireActivity(), getString(R.string.pulse), synonix.getPulse());

        dialog.show();
        dialog.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String input_text, int id) {
                if (id == TimeInputDialog.okCode) {
                    // The new pulse time is stored before the selected quantity is re-solved.
                    synonix.setPulse(dialog.readValue());
                    applyRadioType();
                }
            }

        });
    }

    public void applyRadioType() {
        // rad_res maps to 0 and rad_cap to 1. Any other id maps to 2, including -1 when nothing is
        // checked.
        int checkedId = radioGroupType.getCheckedRadioButtonId();
        int type;
        if (checkedId == R.id.rad_res)
            type = 0;
        else if (checkedId == R.id.rad_cap)
            type = 1;
        else
            type = 2;
        synonix.solve(type);
        updateButtons();
    }

    public void updateButtons() {
        btnRes.setText(synonix.resistanceText());
        btnCap.setText(synonix.capacitanceText());
        btnPulse.setText(synonix.pulseText(requireActivity()));

        // The array order matches the type numbers in applyRadioType, so the disabled button is
        // always the quantity that solve computes.
        Button[] buttons = {btnRes, btnCap, btnPulse};
        for (int i = 0; i < buttons.length; i++)
            buttons[i].setEnabled(true);

        int checkedId = radioGroupType.getCheckedRadioButtonId();
        int index;
        if (checkedId == R.id.rad_res) {
            index = 0;
        } else if (checkedId == R.id.rad_cap) {
            index = 1;
        } else {
            index = 2;
        }
        buttons[index].setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // These checks are independent, and only the matching button opens its dialog.
        if (v == btnRes)
            editResistor();
        if (v == btnCap)
            editCapacitor();
        if (v == btnPulse)
            editPulseTime();
    }

    public void restoreState(Bundle bundle) {
        Log.d(logTag, "Frag_synonix_pulse2 - restore_state: ");
        if (bundle == null)
            return;
        // Replaces the default Synonix that onCreateView would otherwise create.
        synonix = bundle.getParcelable("m_synonix");
    }

}
