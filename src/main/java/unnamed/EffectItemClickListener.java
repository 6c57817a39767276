package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.HashMap;

final class EffectItemClickListener implements AdapterView.OnItemClickListener {
    final EffectDialog dialog;

    EffectItemClickListener(EffectDialog effectdialog)
    {
        dialog = effectdialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Each adapter item is a HashMap that must hold an Integer under "effect".
        Integer integer = (Integer)((HashMap)((SimpleAdapter)adapterview.getAdapter()).getItem(i)).get("effect");
        dialog.flashlight.selectEffect(integer.intValue());
        dialog.close();
    }
}
