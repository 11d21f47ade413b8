/*
 * Shows a dialog that cannot be cancelled, with three info texts and share, order and OK buttons;
 * OK stays disabled until a countdown ends. setup builds the dialog and starts a java.util.Timer
 * task that ticks once a second on the timer's thread. Each tick posts a message to tickHandler,
 * which display creates through setupInfo. secondsLeft and finished are shared between that task
 * and the handler. Call setup, then setListener and display; any click dismisses the dialog,
 * cancels the timer and passes an action code to the listener.
 */
package app.timer555.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.DialogCallback;

import com.norritec.timer555calculator.MainActivity_level2;
import com.norritec.timer555calculator.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog implements View.OnClickListener {
  /**
   * These are the action codes handed to the listener's onResult, one for each button.
   */
  public static int actionOrder = 1;
  public static int actionShare = 2;
  public static int actionOk = 0;
  final String logTag = "timer555";
  Context context;
  Activity activity;
  WeakReference activityRef;
  String title;
  AlertDialog.Builder dialogBuilder;
  AlertDialog dialog;
  private DialogCallback listener;
  View dialogView;
  TextView infoText1, infoText2, infoText3;
  Button shareButton, orderButton, okButton;

  final int stateIdle = 0;
  final int stateRunning = 1;
  int secondsLeft = 3;
  boolean finished = false;
  Timer timer = null;
  /**
   * Trace from secondsLeft 3: the ticks at 1 s, 2 s and 3 s drop it to 2, 1 and 0 and each send
   * what=0. The tick at 4 s sees 0 and sends what=1. After the handler sets finished, later ticks
   * return without posting.
   */
  TimerTask countdownTask = new TimerTask() {
    @Override
    public void run() {
      if (finished) return;      //stop timer
      if (secondsLeft == 0)
        tickHandler.sendEmptyMessage(1);    //finished, 1=finished
      else {
        secondsLeft--;
        tickHandler.sendEmptyMessage(0);    //not finished
      }
    }
  };

  static Handler tickHandler;

  /**
   * @param context  : Usually "this" in activity
   * @param title    : Dialog title
   * @param activity : "this" in activity
   */
  public void setup(Context context, Activity activity, String title) {
    this.context = context;
    this.activity = activity;
    this.title = title;
    // The cast requires the activity to be a MainActivity_level2. The weak reference lets display
    // check whether that activity is still alive without holding on to it.
    this.activityRef = new WeakReference((MainActivity_level2) this.activity);
    //setup dialog

    dialogBuilder = new AlertDialog.Builder(context);
    dialogBuilder.setTitle(title); //dialog title
    dialogBuilder.setIcon(R.drawable.icon_jlcpcb);
    LayoutInflater inflater = activity.getLayoutInflater();
    dialogView = inflater.inflate(R.layout.dialog_splash, null);
    dialogBuilder.setView(dialogView);

    //get UI ids
    infoText1 = dialogView.findViewById(R.id.tv_info1);
    infoText2 = dialogView.findViewById(R.id.tv_info2);
    infoText3 = dialogView.findViewById(R.id.tv_info3);
    shareButton = dialogView.findViewById(R.id.btn_share);
    orderButton = dialogView.findViewById(R.id.btn_order);
    okButton = dialogView.findViewById(R.id.btn_ok);

    //bind callback
    shareButton.setOnClickListener(this);
    orderButton.setOnClickListener(this);
    okButton.setOnClickListener(this);

    //disable ok button
    okButton.setEnabled(false);
    // While disabled, the OK button shows the seconds left instead of a label.
    okButton.setText("" + secondsLeft);

    //start count-down timer
    timer = new Timer();
    finished = false;
    timer.scheduleAtFixedRate(countdownTask, 1000, 1000);
  }

  public void display() {
    setupInfo();
    MainActivity_level2 activity = (MainActivity_level2) this.activityRef.get();
    // Showing a window for a finishing activity can throw, so no dialog is created in that case.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    dialog = dialogBuilder.create();
    dialog.setCancelable(false); //disable back key
    dialog.show();
  }

  public void setupInfo() {
    infoText1.setText(context.getText(R.string.jlcpcb1));
    infoText2.setText(context.getText(R.string.jlcpcb2));
    infoText3.setText(context.getText(R.string.jlcpcb3));

    // The no-argument Handler binds to the calling thread's Looper. This must therefore run on the
    // UI thread for handleMessage to be able to change the button.
    tickHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        // what=0 is an ordinary tick; any other value ends the countdown.
        if (msg.what == 0)
          okButton.setText("" + secondsLeft);
        else {
          //finish, enable ok button
          finished = true;
          okButton.setEnabled(true);
          okButton.setText(context.getString(R.string.OK));
        }
      }
    };
  }

  public void setListener(DialogCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    // setListener must be called before any click; every button dismisses first, stops the
    // countdown's timer, then reports its action code.
    dialog.dismiss();
    timer.cancel();
    if (v == orderButton) {
      listener.onResult("", actionOrder);
    }
    if (v == shareButton) {
      listener.onResult("", actionShare);
    }
    if (v == okButton) {
      listener.onResult("", actionOk);
    }
  }
}
