// Stand-in for the novel SDK's internals: the card of an adopted activity task; shows the task's "title" from its JSON data and a button that ends the guide screen.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewActTaskAdoptView extends LinearLayout {

    public NewActTaskAdoptView(final Activity activity, String data) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setTextSize(17);
        try {
            title.setText(new JSONObject(data).optString("title"));
        } catch (JSONException e) {
            title.setText(data);
        }
        card.addView(title);
        TextView close = new TextView(activity);
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, padding, 0, 0);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        card.addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
