/*
 * Shows a fixed-layout dialog with an address, a receiver, a phone number and an employee's name
 * and phone. The constructor inflates the layout, caches the five text views and sets the dialog's
 * root width to 85% of the screen. The single button runs the listener the caller passes in.
 * Callers fill the fields afterwards through setText.
 */
package alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public class ShopBackAddressDialog extends Dialog {

  public ShopBackAddressDialog(Activity ctx, int themeResId,
      View.OnClickListener rightOnClickListener) {
    super(ctx, themeResId);
    this.setContentView(R.layout.dialog_shop_back_address);
    LinearLayout ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
    ButtonBgUi bt_know = (ButtonBgUi) findViewById(R.id.bt_know);
    telTv = (TextView) findViewById(R.id.tv_tel);
    receiverTv = (TextView) findViewById(R.id.tv_receiver);
    addressTv = (TextView) findViewById(R.id.tv_address);
    employeePhoneTv = (TextView) findViewById(R.id.tv_employeePhone);
    employeeNameTv = (TextView) findViewById(R.id.tv_employeeName);
    // The width comes from the activity's default display, so the dialog follows the screen's
    // current pixel width.
    DisplayMetrics dm = new DisplayMetrics();
    ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int windowWidth = dm.widthPixels;
    // Example: a 1080 px wide screen gives (int)(1080 * 0.85) = 918 px, while the height wraps the
    // content.
    ll_dialog.setLayoutParams(new FrameLayout.LayoutParams((int) (windowWidth * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
    // The dialog registers no click handling of its own here, so any dismiss has to happen in the
    // caller's listener.
    bt_know.setOnClickListener(rightOnClickListener);

  }

  /**
   * Assigned only in the constructor; setText writes straight into them.
   */
  private TextView employeeNameTv, employeePhoneTv, addressTv, receiverTv, telTv;

  /**
   * The parameter order is not the order of the views in the layout, so callers must pass the
   * values by position exactly as declared.
   */
  public void setText(String employeeName, String employeePhone, String address, String receiver, String tel) {
    addressTv.setText(address);
    employeeNameTv.setText(employeeName);
    employeePhoneTv.setText(employeePhone);
    receiverTv.setText(receiver);
    telTv.setText(tel);

  }
}
