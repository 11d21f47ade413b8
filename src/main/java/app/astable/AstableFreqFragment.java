/*
 * Solves one astable quantity from the other three: the radio group picks the target, and each of
 * the four value buttons opens an input dialog. Confirming a dialog stores the value in data and
 * calls onTypeChanged, which maps the checked radio button to an index, calls data.solve and
 * refreshes the views. Changing the radio button only refreshes, so the new target is recomputed
 * on the next confirmed edit. data is the only state, and it is saved and restored through the
 * Bundle.
 */
package app.astable;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.dialog.CapInputDialog;
import app.dialog.DialogCallback;
import app.dialog.FreqInputDialog;
import app.dialog.ResInputDialog;
import com.norritec.act_calculator.timer555.astable_dc.AstableDC_Data;
import com.norritec.timer555calculator.R;

// solves the selected astable value (Ra, Rb, C or frequency) from the other three
public class AstableFreqFragment extends Fragment implements View.OnClickListener {
    final String tag = "timer555";

    /**
     * Holds Ra, Rb, C and frequency; created with defaults in onCreateView or restored from the
     * Bundle.
     */
    AstableDC_Data data;

    RadioGroup typeGroup;
    Button raButton;
    Button rbButton;
    Button capButton;
    Button freqButton;
    TextView resultText;

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "Frag_astable_dc_freq2 - onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "Frag_astable_dc_freq2 - onResume: ");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(tag, "Frag_astable_dc_freq2 - onSaveInstanceState: ");
        // The key must match the one restoreState reads.
        outState.putParcelable("m_AstableDC", data);
    }

    /**
     * Initialize all views from the fragment layout.
     *
     * @param view Inflated fragment view.
     */
    public void bindViews(View view) {
        typeGroup = view.findViewById(R.id.rg_type);
        raButton = view.findViewById(R.id.btn_ra);
        rbButton = view.findViewById(R.id.btn_rb);
        capButton = view.findViewById(R.id.btn_cap);
        freqButton = view.findViewById(R.id.btn_freq);

        raButton.setOnClickListener(this);
        rbButton.setOnClickListener(this);
        capButton.setOnClickListener(this);
        freqButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only refreshes the buttons and text; no solve runs until a value is edited.
                refreshUi();
            }
        });
        resultText= view.findViewById(R.id.tv_result);
    }

    /**
     * Recalculate the selected target value and refresh the views.
     */
    public void onTypeChanged() {
        int calculationType = 0;    // calculate Ra
        int id = typeGroup.getCheckedRadioButtonId();
        // The index order is 0 Ra, 1 Rb, 2 C, 3 frequency, and it must match the buttons array in
        // refreshUi. Any other checked id, including none, selects frequency.
        if (id == R.id.rad_ra) calculationType = 0;
        else if (id == R.id.rad_rb) calculationType = 1;
        else if (id == R.id.rad_cap) calculationType = 2;
        else calculationType = 3;

        data.solve(calculationType);
        refreshUi();
    }

    /**
     * Open the capacitor input dialog.
     */
    public void editCapacitance() {
        CapInputDialog dlg = new CapInputDialog();

        dlg.setup(requireActivity(), requireActivity(), "C", data.getCapacitance());
        dlg.show();
        // The listener is attached after show. Only okCode writes the value, so a cancelled dialog
        // leaves data unchanged.
        dlg.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String result, int code) {
                if (code == CapInputDialog.okCode) {
                    data.setCapacitance(dlg.readValue());
                    onTypeChanged();
                }
            }
        });
    }

    /**
     * Open the frequency input dialog.
     */
    public void editFrequency() {
        FreqInputDialog dlg = new FreqInputDialog();

        dlg.setup(requireActivity(), requireActivity(), getString(R.string.Frequency), data.getFrequency());
        dlg.show();
        dlg.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String result, int code) {
                if (code == FreqInputDialog.okCode) {
                    data.setFrequency(dlg.readValue());
                    onTypeChanged();
                }
            }
        });
    }

    /**
     * Open the RA resistor input dialog.
     */
    public void editRa() {
        ResInputDialog dlg = new ResInputDialog();
        dlg.setup(requireActivity(), requireActivity(), "Ra", data.getResistorA());
        dlg.show();
        dlg.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String result, int code) {
                if (code == ResInputDialog.okCode) {
                    data.setResistorA(dlg.readValue());
                    onTypeChanged();
                }
            }
        });
    }

    /**
     * Open the RB resistor input dialog.
     */
    public void editRb() {
        ResInputDialog dlg = new ResInputDialog();
        dlg.setup(requireActivity(), requireActivity(), "Rb", data.getResistorB());
        dlg.show();
        dlg.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String result, int code) {
                if (code == ResInputDialog.okCode) {
                    data.setResistorB(dlg.readValue());
                    onTypeChanged();
                }
            }
        });
    }


    /**
     * Restore calculator state.
     *
     * @param savedInstanceState Saved fragment state.
     */
    public void restoreState(Bundle savedInstanceState) {
        Log.d(tag, "Frag_astable_dc_freq2 - restore_state: ");
        if (savedInstanceState == null) return;

        data = savedInstanceState.getParcelable("m_AstableDC");
    }

    /**
     * Update all input buttons and result text from calculator state.
     */
    public void refreshUi() {
        raButton.setText(data.getResistorAText());
        rbButton.setText(data.getResistorBText());
        capButton.setText(data.getCapacitanceText());
        freqButton.setText(data.getFrequencyText(requireActivity()));
        // The order matches the calculationType indices in onTypeChanged, so targetId picks the
        // button of the solved value.
        Button[] buttons = {raButton, rbButton, capButton, freqButton};

        for (Button item : buttons) item.setEnabled(true);

        // disable the button of current target
        int id = typeGroup.getCheckedRadioButtonId();
        int targetId = 0;
        if (id == R.id.rad_ra) targetId = 0;
        else if (id == R.id.rad_rb) targetId = 1;
        else if (id == R.id.rad_cap) targetId = 2;
        else targetId = 3;
        // The solved value's button is disabled so it cannot be edited as an input.
        buttons[targetId].setEnabled(false);

        //results
        String result = "";
        // Duty cycle, high time and low time are derived from the current data, one per line.
        result += data.getDutyCycleText(requireActivity()) + "\r\n";
        result += data.getHighTimeText(requireActivity()) + "\r\n";
        result += data.getLowTimeText(requireActivity()) + "\r\n";
        resultText.setText(result);

    }

    @Override
    public void onClick(View v) {
        if (v == raButton) editRa();
        if (v == rbButton) editRb();
        if (v == capButton) editCapacitance();
        if (v == freqButton) editFrequency();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag, "Frag_astable_dc_freq2 - onCreateView: ");
        View view = inflater.inflate(R.layout.activity_dc_astable_freq_new, null);
        bindViews(view);
        if (savedInstanceState == null) {
            // A fresh start seeds data with 10000, 10000 and 1e-6, which refreshUi then shows.
            data = new AstableDC_Data(10000.0, 10000.0, 1e-6);
        } else {
            restoreState(savedInstanceState);
        }
        // bindViews must run first because refreshUi writes to the buttons it finds.
        refreshUi();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "Frag_astable_dc_freq2 - onDestroy: ");
    }
}
