/*
 * Edits an astable model with four quantities: Ra, Rb, capacitance and frequency. The radio group
 * picks which quantity is solved, and the other three buttons open input dialogs. On OK a dialog
 * writes its value into the model, then applyRadioSelection calls solve and refreshButtons
 * relabels all four buttons, disabling the one for the solved quantity. The model is saved as a
 * parcelable and restored on recreation.
 */
package app.timer555.ui;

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
import app.dialog.FreqInputDialog;
import app.dialog.ResInputDialog;

import com.norritec.act_calculator.timer555.astable.Astable;
import com.norritec.timer555calculator.R;

public class AstableTypeFragment extends Fragment implements View.OnClickListener {
    /**
     * Tag for logging
     */
    final String logTag = "timer555";
    /**
     * Main astable object
     */
    Astable astable;
    /**
     * radio group to select element to calculate
     */
    RadioGroup radioGroup;
    /**
     * button for calling the dialog box to input Ra
     */
    Button raButton;
    /**
     * button for calling the dialog box to input Rb
     */
    Button rbButton;
    /**
     * button for calling the dialog box to input capacitance
     */
    Button capButton;
    /**
     * button for calling the dialog box to input frequency
     */
    Button freqButton;

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "Frag_timer_astable_freq2 - onPause: ");
    }

    /**
     * Changing the radio selection only relabels the buttons and updates which are enabled; it
     * does not solve again. The newly selected quantity keeps its old value until the next edit.
     */
    public void bindViews(View view) {
        radioGroup = view.findViewById(R.id.rg_type);
        raButton = view.findViewById(R.id.btn_ra);
        rbButton = view.findViewById(R.id.btn_rb);
        capButton = view.findViewById(R.id.btn_cap);
        freqButton = view.findViewById(R.id.btn_freq);

        raButton.setOnClickListener(this);
        rbButton.setOnClickListener(this);
        capButton.setOnClickListener(this);
        freqButton.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshButtons();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "Frag_timer_astable_freq2 - onResume: ");
    }

    /**
     * Maps the checked radio to solve's type: Ra 0, Rb 1, C 2, and 3 for anything else, including
     * the frequency radio and no selection. This matches the else branch in refreshButtons.
     */
    public void applyRadioSelection() {
        int selected_id = radioGroup.getCheckedRadioButtonId();
        int type = 3;
        if (selected_id == R.id.rad_ra) {
            type = 0;
        } else if (selected_id == R.id.rad_rb) type = 1;
        else if (selected_id == R.id.rad_cap) type = 2;

        // Solving before refreshing lets the labels show the recomputed value.
        astable.solve(type);
        refreshButtons();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(logTag, "Frag_timer_astable_freq2 - onSaveInstanceState: ");
        // This key must match the one restoreState reads.
        savedInstanceState.putParcelable("m_Astable", astable);
    }

    /**
     * Edit capacitance value
     */
    public void editCapacitor() {
        CapInputDialog dialog = new CapInputDialog();
        // The dialog starts from the model's current capacitance.
        dialog.setup(getActivity(), getActivity(), "C", astable.getCapacitance());
        dialog.show();
        dialog.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String res, int item) {
                // Only the OK result changes the model; any other result leaves it untouched.
                if (item == CapInputDialog.okCode) {
                    double cap = dialog.readValue();
                    astable.setCapacitance(cap);
                    applyRadioSelection();
                }
            }
        });
    }

    /**
     * Edit frequency value
     */
    public void editFrequency() {
        FreqInputDialog dialog = new FreqInputDialog();
        // The dialog starts from the model's current frequency.
        dialog.setup(getActivity(), getActivity(), getString(R.string.frequency), astable.getFrequency());
        dialog.show();
        dialog.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String res, int item) {
                if (item == FreqInputDialog.okCode) {
                    double freq = dialog.readValue();
                    astable.setFrequency(freq);
                    applyRadioSelection();
                }
            }
        });
    }

    /**
     * Edit RA value
     */
    public void editRa() {
        ResInputDialog dialog = new ResInputDialog();
        // The Ra dialog starts from the model's current value.
        dialog.setup(getActivity(), getActivity(), "Ra", astable.getResistorA());
        dialog.show();
        dialog.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String res, int item) {
                if (item == ResInputDialog.okCode) {
                    double ra = dialog.readValue();
                    astable.setResistorA(ra);

                    applyRadioSelection();
                }
            }
        });
    }

    /**
     * Edit RB value
     */
    public void editRb() {
        ResInputDialog dialog = new ResInputDialog();
        // The Rb dialog starts from the model's current value.
        dialog.setup(getActivity(), getActivity(), "Rb", astable.getResistorB());
        dialog.show();
        dialog.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String res, int item) {
                if (item == ResInputDialog.okCode) {
                    double rb = dialog.readValue();
                    astable.setResistorB(rb);
                    applyRadioSelection();
                }
            }
        });
    }


    /**
     * restore saved instance state
     */
    public void restoreState(Bundle savedInstanceState) {

        Log.d(logTag, "Frag_timer_astable_freq2 - restore_state: ");
        if (savedInstanceState == null) {
            return;
        }

        // Replaces the whole model with the saved copy. onCreateView calls this only with a
        // non-null bundle.
        astable = savedInstanceState.getParcelable("m_Astable");
    }

    /**
     * All four buttons are re-enabled first, so exactly one ends disabled: the one for the
     * quantity being solved, which the user cannot edit directly.
     */
    public void refreshButtons() {
        raButton.setText(astable.getResistorAText());
        rbButton.setText(astable.getResistorBText());
        capButton.setText(astable.getCapacitanceText());
        freqButton.setText(astable.getFrequencyText(getActivity()));

        Button[] btns = {raButton, rbButton, capButton, freqButton};
        for (int i = 0; i < btns.length; i++) {
            btns[i].setEnabled(true);
        }

        int selected_id = radioGroup.getCheckedRadioButtonId();
        if (selected_id == R.id.rad_ra) {
            btns[0].setEnabled(false);
        } else if (selected_id == R.id.rad_rb) {
            btns[1].setEnabled(false);
        } else if (selected_id == R.id.rad_cap) {
            btns[2].setEnabled(false);
        } else {
            btns[3].setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        // A disabled button delivers no clicks, so only the three unsolved quantities open
        // dialogs.
        if (v == raButton) {
            editRa();
        }
        if (v == rbButton) {
            editRb();
        }
        if (v == capButton) {
            editCapacitor();
        }
        if (v == freqButton) {
            editFrequency();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "Frag_timer_astable_freq2 - onCreateView: ");
        View view = inflater.inflate(R.layout.activity_astable_freq_new, null);

        // bindViews must come before refreshButtons, which reads the button and radio fields it
        // sets.
        bindViews(view);
        if (savedInstanceState == null) {
            // Builds a new model from 10000, 10000 and 1e-6. After recreation, the saved model is
            // used instead.
            astable = new Astable(10000, 10000, 1e-6);
        } else {
            restoreState(savedInstanceState);
        }

        // Shows the model's values as built or restored, without calling solve.
        refreshButtons();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; the model survives through onSaveInstanceState, not here.
        Log.d(logTag, "Frag_timer_astable_freq2 - onDestroy: ");
    }
}
