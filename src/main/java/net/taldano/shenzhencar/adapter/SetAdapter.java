/*
 * List adapter for the settings menu that lets ArrayAdapter inflate or reuse each row, then
 * overwrites the row's text with the SetBean's label and puts its icon on the left.
 */
package net.taldano.shenzhencar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.taldano.shenzhencar.bean.SetBean;

import java.util.List;

public class SetAdapter extends ArrayAdapter<SetBean> {
    public SetAdapter(Context context, int resource, List<SetBean> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works only if the row layout's root is a TextView, which ArrayAdapter's
        // resource-only constructor already requires.
        TextView view = (TextView) super.getView(position, convertView, parent);
        SetBean bean = getItem(position);
        view.setText(bean.menuName);
        // An iconId of 0 means no left drawable; the other three sides are always cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(bean.iconId, 0, 0, 0);
        return view;
    }
}
