/*
 * Finds resistor–capacitor pairs for a target pulse time using t = 1.1·R·C, lists those within 1
 * %, and can export them as CSV. On a click, calculate reads the edit text and unit spinner. It
 * walks resistors from the configured series, snaps each matching capacitance to a standard value,
 * and fills m_comp_array, which the ComponentListAdapter displays. Saving opens the system
 * document picker; onActivityResult takes the returned URI and writes the CSV there. Both lists
 * survive recreation through the instance bundle and are restored before setupViews builds the
 * adapters on them. Non-pro builds stop at ten results.
 */
package app.synonix.ui;

import android.app.Activity;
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

import com.norritec.act_calculator.timer555.synonix.ComponentData_timer_mono;
import com.norritec.act_calculator.timer555.synonix.Headerdata_timer_mono;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;
import java.util.Locale;

public class SynonixCompFragment extends Fragment implements View.OnClickListener {
    final String logTag = "timer555";
    Myapp app;
    Spinner spinnerTimeUnit;
    EditText etPulseTime;
    ListView listViewResults, listViewHeader;
    Button btnDecrement, btnIncrement, btnClear, btnCalculate;
    ImageButton btnSave, btnPreference;

    HeaderListAdapter headerAdapter;
    ComponentListAdapter componentAdapter;

    /**
     * Scale factors indexed by unit position: resistors in Ω, kΩ, MΩ; capacitors in µF, nF, pF;
     * times in s, ms, µs.
     */
    final double resistorUnits[] = {1, 1000, 1E6};
    final double capacitorUnits[] = {1E-6, 1E-9, 1E-12};
    final double timeUnits[] = {1, 1E-3, 1E-6};

    /**
     * Shared by reference with componentAdapter, so calculate and clearAll change it in place
     * rather than replacing it.
     */
    public ArrayList<ComponentData_timer_mono> m_comp_array = new ArrayList<ComponentData_timer_mono>();
    public ArrayList<Headerdata_timer_mono> m_header_list = new ArrayList<Headerdata_timer_mono>();

    /**
     * Ties the ACTION_CREATE_DOCUMENT launch in startSaveCsv to its handling in onActivityResult.
     */
    final int requestCodeSaveCsv = 2;

    /**
     * Index 1 is ms in timeUnits, so the default input "1" means a 1 ms pulse.
     */
    final int defaultSelectedIndex = 1;

    public SynonixCompFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "Frag_synonix_comp - onPause: ");
    }


    public void bindViews(View view) {
        etPulseTime = view.findViewById(R.id.et_freq2);
        spinnerTimeUnit = view.findViewById(R.id.spinner_freq);
        listViewResults = view.findViewById(R.id.listView1);
        listViewHeader = view.findViewById(R.id.lv_header);

        btnDecrement = view.findViewById(R.id.btn_C_dec);
        btnIncrement = view.findViewById(R.id.btn_C_inc);
        btnClear = view.findViewById(R.id.btn_clear);
        btnCalculate = view.findViewById(R.id.btn_calculate);
        btnSave = view.findViewById(R.id.ibtn_save);

        btnClear.setOnClickListener(this);
        btnCalculate.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        btnPreference = view.findViewById(R.id.ibtn_preference);
        btnPreference.setOnClickListener(this);
        btnPreference.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "Frag_synonix_comp - onCreateView: ");
        View view = inflater.inflate(R.layout.activity_synonix_comp_new, null);
        app = (Myapp) requireActivity().getApplication();

        // Must come before setupViews, because restoreState replaces the list objects the adapters
        // are about to be built on.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        setupViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "Frag_synonix_comp - onDestroy: ");
    }

    public void setupViews(View view) {
        FragmentActivity context = requireActivity();
        bindViews(view);
        etPulseTime.setText("1");
        spinnerTimeUnit.setSelection(defaultSelectedIndex);

        headerAdapter = new HeaderListAdapter(context, m_header_list);
        listViewHeader.setAdapter(headerAdapter);

        componentAdapter = new ComponentListAdapter(context, m_comp_array);
        listViewResults.setAdapter(componentAdapter);
        // Shows any rows restored from saved state.
        componentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "Frag_synonix_comp - onResume: ");
        componentAdapter.notifyDataSetChanged();
    }

    public double getTimeInputSeconds() {
        // Empty or unparseable text becomes 0.0, which calculate treats as nothing to compute.
        // Example: "2.5" with ms selected gives 2.5 × 1E-3 = 0.0025 s.
        double time_val = NumberParser.parseDoubleOrDefault(etPulseTime.getText().toString(), 0.0);
        int sel_units = this.spinnerTimeUnit.getSelectedItemPosition();            // return {0,1,2} = {s,ms,us}
        return time_val * timeUnits[sel_units];
    }

    public void calculate(View view) {
        AppUtil.hideKeyboard(requireActivity());
        FragmentActivity context = requireActivity();
        ResistorCalc resistorCalc = new ResistorCalc();
        // Old results are cleared and redrawn first, so a zero input leaves an empty list rather
        // than stale rows.
        m_comp_array.clear();
        componentAdapter.notifyDataSetChanged();

        double target_time = getTimeInputSeconds();
        // Returns silently, with no toast, when the input is empty or zero.
        if (target_time == 0){
            return;
        }

        // These starting values make the loop run at least once, beginning at 1 Ω.
        double old_resistance = 0;
        double new_resistance = 1;

        // Walks resistor values upward from 1 Ω through the series returned by nextResistor. The
        // loop ends once nextResistor returns the value it was given.
        while (new_resistance != old_resistance) {
            old_resistance = new_resistance;
            // Solves t = 1.1·R·C for C. Example: t = 1 ms and R = 1000 Ω give C ≈ 9.09e-7 F before
            // snapping.
            double new_capacitance = target_time / 1.1 / new_resistance;
            // Snapping to a standard value moves the real time away from the target, so the time
            // is recomputed from the snapped C.
            new_capacitance = TimerFormat.snapCapacitance(new_capacitance);

            double actual_time = 1.1 * new_resistance * new_capacitance;

            // Signed relative error in percent. Example: if C snaps to 1e-6 F with R = 1000 Ω, the
            // time is 1.1 ms, the error is +10 %, and the pair is rejected because only |error| <
            // 1 is kept.
            double err_percent = (actual_time - target_time) / target_time * 100;
            if (Math.abs(err_percent) < 1) {
                ComponentData_timer_mono c = new ComponentData_timer_mono();
                c.setResistance(new_resistance, TimerFormat.formatResistance(new_resistance));
                c.setCapacitance(new_capacitance, TimerFormat.formatCapacitance(new_capacitance));
                // The sign is always shown, for example "+0.5 %" or "-0.3 %".
                c.setError(err_percent, String.format(Locale.getDefault(), "%+.1f %%", err_percent));
                c.setPulseTime(actual_time, TimerFormat.formatTime(actual_time, 2));
                Log.i("comp", String.format(Locale.getDefault(), "R=%3.3e C=%3.3e", new_resistance, new_capacitance));
                m_comp_array.add(c);
            }

            // Checked after the add, so a non-pro run ends holding exactly ten entries.
            if (!app.isProVersion()) {// only 10 items can be displayed
                if (m_comp_array.size() == 10) {
                    break;  //no. of display items reached 10, no more loop
                }
            }

            // The series is read from the ResistorSettings singleton on every step, so the current
            // setting decides the spacing of the walk.
            new_resistance = resistorCalc.nextResistor(ResistorSettings.getInstance().getResSeries(), old_resistance);
        }
        componentAdapter.notifyDataSetChanged();

        int noOfItems = m_comp_array.size();
        // Reaching ten results on non-pro shows the limit dialog and returns before the empty
        // check. This happens even if the series would have produced no further matches.
        if (!app.isProVersion()) {
            if (noOfItems >= 10) {
                DialogHelper.showSupportLimitDialog(requireContext(), requireActivity());
                return;
            }
        }
        // The toast appears only when no resistor in the series gave a pair within 1 %.
        if (noOfItems == 0) {
            Toast.makeText(context, "No data available ! ", Toast.LENGTH_SHORT).show();
        }
    }

    public void clearAll (View view){
        // The unit spinner is left as it is; only the text and the results are cleared.
        etPulseTime.setText("");
        m_comp_array.clear();
        componentAdapter.notifyDataSetChanged();
    }

    public void showProDialog ()
    {
        // A non-pro user gets a message dialog whose cancel result opens the About screen; a pro
        // user goes straight to the tolerance screen.
        if (!app.isProVersion()) {
            IconMessageDialog dialog = new IconMessageDialog();
            dialog.setup(requireActivity(), requireActivity(), getString(R.string.MESSAGE), getString(R.string.component_tolerance_limit),
                    getString(R.string.OK), getString(R.string.Pro),
                    R.drawable.ic_launcher);
            dialog.show();
            dialog.setResultListener(new DialogCallback() {
                @Override
                public void onResult(String input_text, int id) {
                    // Any result other than cancelCode just closes the dialog.
                    if (id == IconMessageDialog.cancelCode) {
                        // go "about" page
                        Navigator.openAboutScreen(requireActivity());
                    }
                }
            });
        } else {
            //go to page to set tolerance
            Navigator.openTolerance(requireActivity());
        }
    }

    public void startSaveCsv(View view) {
        // check if no data to save
        int noOfComponents = m_comp_array.size();
        // With no results there is nothing to export, so a message is shown and the picker is
        // never opened.
        if (noOfComponents == 0) {
            DialogHelper.showMessageDialog(requireActivity(), getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }

        // The system picker creates a text document suggested as synonix.csv; the chosen URI
        // arrives in onActivityResult under requestCodeSaveCsv.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TITLE, "synonix.csv");
        startActivityForResult(intent, requestCodeSaveCsv);
    }

    public void restoreState(Bundle savedInstanceState) {
        Log.d(logTag, "Frag_synonix_comp - restore_state: ");
        if (savedInstanceState == null)
            return;
        // Replaces the list objects themselves, which is why this must run before the adapters are
        // created.
        m_comp_array = savedInstanceState.getParcelableArrayList("mono_comp_array");
        m_header_list = savedInstanceState.getParcelableArrayList("mono_comp_header");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Log.d(logTag, "Frag_synonix_comp - onSaveInstanceState: ");
        // Stored under the same keys that restoreState reads back.
        bundle.putParcelableArrayList("mono_comp_array", m_comp_array);
        bundle.putParcelableArrayList("mono_comp_header", m_header_list);
    }

    public void writeCsv(Uri uri) {
        FragmentActivity context = requireActivity();
        // The target is read again from the current input fields, so the header shows what is
        // entered at save time.
        double target_time = getTimeInputSeconds();

        // The title and the target line are separated by CRLF, the usual CSV line ending.
        String header = getString(R.string.Synonix) + "\r\n" + getString(R.string.desired_pulse_time) + " = " + TimerFormat.formatTime(target_time, 3);
        String csv = CsvExporter.exportSynonix(app, context, m_comp_array, header);
        AppUtil.writeTextToUri(requireActivity(), uri, csv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {
        // A cancelled picker returns no data, so nothing is written.
        if (resultData == null) {
            return;
        }
        if (requestCode == requestCodeSaveCsv && resultCode == Activity.RESULT_OK) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            // Pull that URI using resultData.getData().
            Uri uri = resultData.getData();
            Log.d(logTag, "onActivityResult: " + uri.toString());
            // Only the read and write grant bits from the result are kept before the permission is
            // persisted.
            final int takeFlags = resultData.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            requireActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);
            writeCsv(uri);
        }
    }

    @Override
    public void onClick(View view) {
        // These checks are independent, and the click source matches at most one button.
        if (view == btnClear)
            clearAll(view);
        if (view == btnCalculate)
            calculate(view);
        if (view == btnSave)
            startSaveCsv(view);
        if (view == btnPreference)
            showProDialog();

    }
}
