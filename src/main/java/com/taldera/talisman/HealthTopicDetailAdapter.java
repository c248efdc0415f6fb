/*
 * Binds a list of health-topic detail items to list rows, each row showing a title, an alternate
 * title and a summary rendered from HTML markup. The list is kept as the reference passed in, so
 * getCount and getItem read it live.
 */
package com.taldera.talisman;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;

import java.util.List;

public class HealthTopicDetailAdapter extends BaseAdapter {

    private List<RSSHandlerDetail.HelthTopicItemDetail> healthTopicItems;
    private Context context;

    public HealthTopicDetailAdapter(List<RSSHandlerDetail.HelthTopicItemDetail> healthTopicItems , Context context)
    {
        this.healthTopicItems=healthTopicItems;
        this.context=context;
    }
    @Override
    public int getCount() {
        return healthTopicItems.size();
    }

    @Override
    public Object getItem(int position) {
        return healthTopicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id stays tied to an item only while the list
        // order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderHealthTopicDetail viewHolder;
        // A new row is inflated only when the list view has no recycled one to pass in. The holder
        // with the three TextViews is stored as the view's tag, so a recycled row skips the
        // findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout parameters on the row layout's root element are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.helthtopic_detail_item, null);

            viewHolder = new ViewHolderHealthTopicDetail();

            viewHolder.title = (TextView) convertView.findViewById(R.id.textView1);
            viewHolder.altTitle = (TextView) convertView.findViewById(R.id.textView2);
            viewHolder.description = (TextView) convertView.findViewById(R.id.textView3);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolderHealthTopicDetail) convertView.getTag();
        }
        RSSHandlerDetail.HelthTopicItemDetail item = (RSSHandlerDetail.HelthTopicItemDetail) getItem(position);

        viewHolder.title.setText(Html.fromHtml(item.title));
        viewHolder.description.setText(Html.fromHtml(item.summary));
        // Every field is set on every call, and altTitle is cleared when it is null, because a
        // recycled row still shows the text of the item it held before.
        if(item.altTitle!=null) {
            viewHolder.altTitle.setText(Html.fromHtml(item.altTitle));
        } else {
            viewHolder.altTitle.setText("");
        }

        return convertView;
    }
}
