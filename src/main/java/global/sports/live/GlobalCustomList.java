/*
 * Adapts two parallel string arrays to list rows: each row shows the title and the detail at the
 * same position, with the app's launcher foreground icon. Only the title array goes to the base
 * adapter, so the row count follows its length.
 */
package global.sports.live;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GlobalCustomList extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] web;
    private final String[] webDetail;

    public GlobalCustomList(Activity context,
                            String[] web, String[] webDetail) {
        super(context, R.layout.global_list_item, web);
        this.context = context;
        this.web = web;
        this.webDetail = webDetail;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the view passed in for reuse is ignored.
        // webDetail must be at least as long as web, or a row past its end throws.
        View rowView = inflater.inflate(R.layout.global_list_item, null, true);
        TextView txtTitle = rowView.findViewById(R.id.item);
        TextView txtDetail = rowView.findViewById(R.id.textView1);

        ImageView imageView = rowView.findViewById(R.id.icon);
        txtTitle.setText(web[position]);
        txtDetail.setText(webDetail[position]);
        imageView.setImageResource(R.mipmap.ic_launcher_foreground);
        return rowView;
    }
}
