/*
 * Finds standard-value Ra, Rb and C combinations for a target astable frequency and duty cycle,
 * and lists them. The frequency field, unit spinner and duty seekbar are read each time Calculate
 * is pressed. calculateRows steps Ra through the resistor series, derives Rb and C, snaps both to
 * series values and keeps the rows that fall within tolerance. The results list is one object
 * shared by the adapter, the saved-state Bundle and the CSV exporter, so it is cleared and filled
 * in place. Save opens a create-document picker; its reply arrives in onActivityResult, which then
 * writes the CSV.
 */
package app.astable;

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
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.dialog.DialogCallback;
import app.dialog.FrequencyFormatter;
import app.dialog.IconMessageDialog;
import app.format.CsvExporter;
import app.format.ResistorCalc;
import app.menu.Navigator;
import app.timer555.support.RangeLimits;
import app.util.AppUtil;
import app.util.DialogHelper;
import app.util.NumberParser;
import app.util.ResistorSettings;
import com.norritec.act_calculator.timer555.astable_dc.AstableDC_Data;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;
import java.util.Locale;

public class AstableCompFragment extends Fragment implements View.OnClickListener {
    final String tag = "timer555";
    /**
     * Application object, assigned in onCreateView; calculateRows reads tolerancePercent and
     * isProVersion from it.
     */
    Myapp app = null;
    RangeLimits settings;
    /**
     * Holds the frequency and the duty cycle in percent that updateUi pushes into the views; saved
     * to and restored from the Bundle.
     */
    AstableDC_Data data;    // current data

    ResultAdapter adapter;

    EditText freqEdit;      //!< frequency edittext
    Spinner unitSpinner;    //!< frequency unit spinner
    ListView resultList;    //!< comp value list
    ListView headerList;

    SeekBar dutySeekBar;        //!< duty cycle seekbar
    TextView dutyCycleText;     //!< duty cycle percentage
    Button calcButton;           //!< btn_cal
    Button clearButton;          //!< btn_clear
    ImageButton saveButton;     //!< btn_save
    ImageButton prefButton;     //!< tolerance preference button (hidden)

    /**
     * Indexed by the unit spinner position; displayValue uses the same positions 0, 1 and 2 with
     * divisors 1, 1000 and 1000000.
     */
    final double[] multipliers = {1.0, 1000.0, 1000000.0};      //!< multiplier for frequency unit
    final double[] capScales = {1e-6, 1e-9, 1e-12};            //!< micro, nano and pico multipliers

    /**
     * Raw list shared by reference with ResultAdapter; each element is an AstableDC_Data, and the
     * list is also stored in the Bundle as a parcelable list.
     */
    ArrayList results = new ArrayList();
    /**
     * Request code passed to startActivityForResult in requestCsvFile and matched in
     * onActivityResult.
     */
    final int createDocRequest = 2;

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "Frag_astable_dc_comp - onPause: ");
    }

    public double nearestCapacitor(double value)       // nearest capacitor value in the selected series
    {
        // Brackets value between the series entry prevCapacitor returns and the next entry above
        // it, then returns the closer of the two; a tie returns the lower one. For example, if the
        // calls give 4.3 and 4.7 for 4.6, the distances are 0.3 and 0.1, so 4.7 is chosen.
        ResistorCalc rc=new ResistorCalc();
        double lower=rc.prevCapacitor(ResistorSettings.getInstance().getCapSeries(),value);
        double higher=rc.nextCapacitor(ResistorSettings.getInstance().getCapSeries(),lower);
        if (Math.abs(value-lower)>Math.abs(value-higher))
            return higher;
        else
            return lower;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "Frag_astable_dc_comp - onResume: ");
    }

    /**
     * Same nearest rule as nearestCapacitor, but over the resistor series. Ties go to the lower
     * value.
     */
    public double nearestResistor(double value)       // nearest resistor value in the selected series
    {
        ResistorCalc rc=new ResistorCalc();
        double lower=rc.prevResistor(ResistorSettings.getInstance().getResSeries(),value);
        double higher=rc.nextResistor(ResistorSettings.getInstance().getResSeries(),lower);
        if (Math.abs(value-lower)>Math.abs(value-higher))
            return higher;
        else
            return lower;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(tag, "Frag_astable_dc_comp - onSaveInstanceState: ");
        // These keys must match the ones restoreState reads.
        outState.putParcelableArrayList("astabledc_comp_array", results);
        outState.putParcelable("m_AstableDC", data);
    }

    /**
     * Initialize all views from layout.
     *
     * @param view Inflated fragment view.
     */
    public void bindViews(View view) {
        freqEdit = view.findViewById(R.id.et_freq2);
        unitSpinner = view.findViewById(R.id.spinner_freq);
        resultList = view.findViewById(R.id.listView1);
        headerList = view.findViewById(R.id.lv_header);
        dutySeekBar = view.findViewById(R.id.seekBar1);
        dutyCycleText = view.findViewById(R.id.tv_dc);
        calcButton = view.findViewById(R.id.btn_cal);
        // All four buttons are routed through the single onClick below.
        calcButton.setOnClickListener(this);
        saveButton = view.findViewById(R.id.ibtn_save);
        saveButton.setOnClickListener(this);
        clearButton = view.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        prefButton = view.findViewById(R.id.ibtn_preference);
        prefButton.setOnClickListener(this);
        // Hidden at bind time, so the tolerance button does not show and its click path stays idle
        // unless it is made visible again.
        prefButton.setVisibility(View.GONE);
    }

    /**
     * Convert input frequency text to Hz using selected unit.
     *
     * @return Frequency in Hz.
     */
    public double getInputFrequency() {
        // Empty or unparseable text becomes 0, which calculateRows treats as no input. Example:
        // text 2.5 at spinner position 1 gives 2.5 * 1000 = 2500 Hz.
        double freq = NumberParser.parseDoubleOrDefault(freqEdit.getText().toString(), 0.0);
        int unitIndex = unitSpinner.getSelectedItemPosition();
        return freq * multipliers[unitIndex];
    }

    /**
     * Calculate discrete duty-cycle component rows.
     *
     * @param v Unused.
     */
    public void calculateRows(View v) {
        ResistorCalc rc = new ResistorCalc();

        // Cleared in place rather than replaced, so the adapter keeps pointing at the same list.
        // Notifying here empties the screen even if the frequency check below returns early.
        results.clear();
        adapter.notifyDataSetChanged();
        int errPercent = app.tolerancePercent;
        double freqHz = getInputFrequency();
        // A zero frequency would divide by zero in the capacitor and error formulas, so nothing is
        // computed.
        if (freqHz == 0) return;
        // Seekbar progress is a percentage, so 50 becomes 0.5.
        double dutyCycle = dutySeekBar.getProgress() / 100.0;
        double r = 1;
        // Walks Ra up the resistor series from 1 ohm. The loop stops at the lite row cap or when
        // nextResistor stops advancing.
        while (true) {
            // Solves duty = Ra / (Ra + Rb) for Rb: at duty 0.5, Rb equals Ra; at 0.75, Rb is Ra /
            // 3.
            double rb = r * (1 - dutyCycle) / dutyCycle;
            rb = nearestResistor(rb);
            double sigma_rab = r + rb;
            // Capacitance for the wanted frequency from c = 1.44 / (f * (Ra + Rb)). For 24000 Hz
            // and Ra = Rb = 10000 this gives 1.44 / 24000 / 20000 = 3e-9 F before snapping to the
            // series.
            double c = 1.44 / freqHz / sigma_rab;
            c = nearestCapacitor(c);
            // Frequency and duty cycle are recomputed from the snapped parts because rounding Rb
            // and C moves them off target; err and tempError are percentage deviations from the
            // requested values.
            double fout = 1.44 / sigma_rab / c;
            double err = (fout - freqHz) / freqHz * 100;
            double tempDc = r / sigma_rab;
            double tempError = (tempDc - dutyCycle) / dutyCycle * 100;
            // A row is kept only when the frequency error is below the app tolerance percent and
            // the duty error is below 5 percent; both bounds are strict.
            if (Math.abs(err) < errPercent && Math.abs(tempError) < 5) {
                AstableDC_Data item = new AstableDC_Data();
                item.setValues(app, r, rb, c, fout, dutyCycle, err);
                results.add(item);
            }
            // if limited to 10 items
            if (!app.isProVersion()) {

                if (results.size() >= 10) break;
            }
            // Advances Ra to the next series value. When nextResistor returns its own input, the
            // top of the series has been reached and the loop ends.
            double newr = rc.nextResistor(ResistorSettings.getInstance().getResSeries(), r);
            if (newr == r) break;
            r = newr;
        }
        // A single notify after the loop instead of one per row.
        adapter.notifyDataSetChanged();

        // if nodata , display Toast message
        int size = results.size();
        if (size == 0) {
            Toast.makeText(requireActivity(), getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            return;
        }

        // Results are still shown above 100 kHz; the long toast only warns.
        if (freqHz > 100000)
            Toast.makeText(requireActivity(), getString(R.string.ASTABLE_MAX_FREQ), Toast.LENGTH_LONG).show();

        // Reaching 10 rows here means the loop was cut short, so the limit dialog is shown and the
        // log line is skipped.
        if (!app.isProVersion()) {
            if (size >= 10) {
                DialogHelper.showSupportLimitDialog(requireActivity(), requireActivity());
                return;
            }
        }
        Log.d(tag, "OnBtnCalculate_Click: size=" + results.size());
    }


    /**
     * Clear current component results and input value.
     *
     * @param view Source view.
     */
    public void clearInput(View view) {
        // Only the frequency text and the list are reset; the duty seekbar and unit spinner keep
        // their positions.
        freqEdit.setText("");
        results.clear();
        adapter.notifyDataSetChanged();

    }

    /**
     * Show support limitation message or open the tolerance screen.
     */
    public void showProDialog() {
        // When isProVersion is false, a message dialog is shown, and a result code equal to
        // cancelCode opens the about screen while other codes do nothing. Otherwise the tolerance
        // screen opens directly.
        if (!app.isProVersion()) {
            IconMessageDialog dlg = new IconMessageDialog();
            dlg.setup(requireActivity(), requireActivity(), getString(R.string.MESSAGE), getString(R.string.component_tolerance_limit), getString(R.string.OK), getString(R.string.Pro), R.drawable.ic_launcher);
            dlg.show();
            dlg.setResultListener(new DialogCallback() {
                @Override
                public void onResult(String result, int code) {
                    if (code == IconMessageDialog.cancelCode) {
                        Navigator.openAboutScreen(requireActivity());
                    }
                }
            });

        } else {
            Navigator.openTolerance(requireActivity());
        }
    }

    /**
     * Open the file picker for CSV export.
     *
     * @param view Source view.
     */
    public void requestCsvFile(View view) {
        // An empty list shows a message and the picker is not opened.
        if (results.size() == 0) {
            DialogHelper.showMessageDialog(requireActivity(), getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }

        // ACTION_CREATE_DOCUMENT lets the user choose where to create the file, with
        // astable_dc.csv as the suggested name. The chosen URI comes back in onActivityResult
        // under createDocRequest.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TITLE, "astable_dc.csv");
        startActivityForResult(intent, createDocRequest);
    }

    /**
     * Display value in a unit-optimized form.
     *
     * @param x Frequency value in Hz.
     */
    public void displayValue(double x) {
        // Picks the unit that keeps the shown number below 1000: 24000 Hz selects position 1 and
        // shows 24.00, with the decimal separator set by the locale. Reading it back through
        // getInputFrequency returns the value rounded to two decimals.
        if (x < 1000) {
            unitSpinner.setSelection(0);
            freqEdit.setText(String.format(Locale.getDefault(), "%.2f", x));
        } else if (x < 1000000) {
            unitSpinner.setSelection(1);
            freqEdit.setText(String.format(Locale.getDefault(), "%.2f", x / 1000));
        } else {
            unitSpinner.setSelection(2);
            freqEdit.setText(String.format(Locale.getDefault(), "%.2f", x / 1000000));
        }
    }


    /**
     * Restore component results and selected duty-cycle result.
     *
     * @param savedInstanceState Saved fragment state.
     */
    public void restoreState(Bundle savedInstanceState) {
        Log.d(tag, "Frag_astable_dc_comp - restore_state: ");
        if (savedInstanceState == null) return;
        // Replaces the results reference. onCreateView calls this before creating the adapter, so
        // the adapter is built on the restored list.
        results = savedInstanceState.getParcelableArrayList("astabledc_comp_array");
        data = savedInstanceState.getParcelable("m_AstableDC");
    }

    /**
     * Apply restored values to the duty-cycle, frequency, and adapter views.
     */
    public void updateUi() {
        // dutyCycle is held in percent; the cast drops any fraction before it becomes seekbar
        // progress.
        dutySeekBar.setProgress((int) data.dutyCycle);
        dutyCycleText.setText(getString(R.string.Duty_cycle) + String.format(Locale.getDefault(), " %.0f %%", data.dutyCycle));
        displayValue(data.frequency);
        // Needs the adapter to exist, which is why onCreateView calls this method last.
        adapter.notifyDataSetChanged();
    }

    /**
     * Write component results to a CSV file.
     *
     * @param uri Destination document URI.
     */
    public void writeCsv(Uri uri) {
        int duty = dutySeekBar.getProgress();
        // The header is a title line followed by the target frequency and duty cycle, both read
        // from the current views rather than from the rows.
        String header1 = getString(R.string.Astable_dc) + "\r\n";
        header1 += getString(R.string.astable_oscillation_frequency) + " = " + FrequencyFormatter.format(getInputFrequency()) + ", ";
        header1 += getString(R.string.Duty_cycle) + " = " + String.format(Locale.getDefault(), "%d %%", duty);

        String s = CsvExporter.exportAstableDc(app, requireActivity(), results, header1);
        Log.d(tag, "write_astable_dc_csv: " + s);
        AppUtil.writeTextToUri(requireActivity(), uri, s);
    }

    /**
     * Handle the CSV document creation result.
     *
     * @param requestCode Activity request code.
     * @param resultCode  Activity result code.
     * @param resultData  Result data containing the document URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == createDocRequest
                && resultCode == Activity.RESULT_OK) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            Uri uri = null;

            if (resultData != null) {
                uri = resultData.getData();
                Log.d(tag, "onActivityResult: " + uri.toString());
                int takeFlags = resultData.getFlags();
                // Keeps only the read and write grant bits of the returned flags, the form
                // takePersistableUriPermission accepts, so access to the document persists.
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                requireActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                writeCsv(uri);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so it does not cover the result list; buttons are matched
        // by identity.
        AppUtil.hideKeyboard(requireActivity());
        if (v == calcButton) calculateRows(null);
        if (v == saveButton) requestCsvFile(null);
        if (v == clearButton) clearInput(v);
        if (v == prefButton) showProDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dc_astable_comp_new, null);
        app = (Myapp) requireActivity().getApplication();
        bindViews(view);
        // A fresh start seeds data so that updateUi shows 24 kHz at 50 percent.
        if (savedInstanceState == null) {
            data = new AstableDC_Data(10000.0, 10000.0, 1e-6);

            data.setFrequency(24000.0);     //set frequency to 24kHz
            data.dutyCycle = 50;
            dutySeekBar.setProgress(50);

        } else {
            restoreState(savedInstanceState);
        }

        settings = app.rangeLimits;
        //seekbar
        dutySeekBar.setMax(100);
        // Built after restoreState so it wraps the list that will be displayed; it holds the same
        // reference as results.
        adapter = new ResultAdapter(requireActivity(), results);
        resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        dutySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only the label follows the seekbar; the duty value is read again from the
                // seekbar when calculating.
                dutyCycleText.setText(getString(R.string.Duty_cycle) + String.format(Locale.getDefault(), " %.0f %%", (double) progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        updateUi();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "Frag_astable_dc_comp - onDestroy: ");
    }
}
