/*
 * Reads the Integer stored under "effect" in the clicked adapter item, which must be a HashMap. It
 * passes that value to the activity's selectEffect, then closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class EffectItemClickListener implements AdapterView.OnItemClickListener {
    final EffectDialog dialog;

    EffectItemClickListener(EffectDialog effectdialog)
    {
        dialog = effectdialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Integer effect = (Integer)((HashMap)parent.getAdapter().getItem(position)).get("effect");
        dialog.flashlight.selectEffect(effect.intValue());
        dialog.close();
    }
}
