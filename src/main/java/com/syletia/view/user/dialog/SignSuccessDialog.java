/*
 * Shows the sign-in result: the points and gold earned, plus a button offering more gold for
 * watching a video. The three values come from the arguments as strings and are shown either
 * prefixed with "+" or inside the button label. The button dismisses the dialog, records a
 * tracking event and then passes the click to the listener set through setClickListener. The close
 * icon only dismisses.
 */
package com.syletia.view.user.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.syletia.app.R;
import com.syletia.config.ExtraKeys;
import com.syletia.base.BaseDialog;
import com.syletia.listener.ViewClickListener;
import com.syletia.utils.EventTracker;

public class SignSuccessDialog extends BaseDialog{

   private String scoreValue;

   private String goldValue;

   private TextView scoreText;

   private TextView goldText;

   private ImageView closeView;

   private String adGoldValue;

   private Button okButton;

   private ViewClickListener clickListener;

   private AddGoldListener openClickListener;

   public static SignSuccessDialog getInstance(Bundle args){
      SignSuccessDialog rewardDialog = new SignSuccessDialog();
      rewardDialog.setArguments(args);
      return rewardDialog;
   }

    @Override
    protected int getLayoutId() {
      return R.layout.dialog_sign_success_ad;
    }

   @Override
    protected void initArgs(Bundle args) {
      if (args != null) {
         scoreValue = args.getString(ExtraKeys.Keys.scoreKey);
         goldValue = args.getString(ExtraKeys.Keys.goldKey);
         adGoldValue = args.getString(ExtraKeys.Keys.goldVideoKey);
      }

      okButton = (Button) contentView.findViewById(R.id.btnOk);
      scoreText = (TextView) contentView.findViewById(R.id.tvScore);
      goldText = (TextView) contentView.findViewById(R.id.tvGold);
      closeView = (ImageView) contentView.findViewById(R.id.ivClose);
      scoreText.setText("+"+scoreValue);
      goldText.setText("+"+goldValue);
      // The button label embeds the extra gold for the video, taken from the goldVideoKey
      // argument.
      okButton.setText("看视频再领"+adGoldValue+"金币");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
      okButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
         @Override
         public void onDebouncingClick(View view) {
            // The dialog is dismissed before the listener runs, so the listener should not rely on
            // the dialog still being shown. With no listener set, the click only dismisses and
            // logs the event.
            dismiss();
            EventTracker.event("signin_video", "签到激励视频");
            if (clickListener != null) {
               clickListener.onClick(view);
            }
         }
      });
      closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
         @Override
         public void onDebouncingClick(View view) {
            dismiss();
         }
      });
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
      return true;
    }

    /**
     * The listener is read at click time, so it only needs to be set before the user taps the
     * button.
     */
    public void setClickListener(ViewClickListener clickListener){
      this.clickListener = clickListener;
    }

    public void setOnOpenClick(AddGoldListener openClickListener){
       this.openClickListener = openClickListener;
    }

    public interface AddGoldListener {
        public void onAddGold(String goldValue);
    }

}
