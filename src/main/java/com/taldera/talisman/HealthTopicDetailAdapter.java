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

    private List<RSSHandlerDetail.HelthTopicItemDetail> arrayListNewsItem;
    private Context context;

    public HealthTopicDetailAdapter(List<RSSHandlerDetail.HelthTopicItemDetail> arrayListNewsItem , Context context)
    {
        this.arrayListNewsItem=arrayListNewsItem;
        this.context=context;
    }
    @Override
    public int getCount() {
        return arrayListNewsItem.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListNewsItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderHealthTopicDetail viewHolderNews;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.helthtopic_detail_item, null);

            viewHolderNews = new ViewHolderHealthTopicDetail();

            viewHolderNews.title = (TextView) convertView.findViewById(R.id.textView1);
            viewHolderNews.altTitle = (TextView) convertView.findViewById(R.id.textView2);
            viewHolderNews.description = (TextView) convertView.findViewById(R.id.textView3);

            convertView.setTag(viewHolderNews);
        }
        else
        {
            viewHolderNews = (ViewHolderHealthTopicDetail) convertView.getTag();
        }
        RSSHandlerDetail.HelthTopicItemDetail item = (RSSHandlerDetail.HelthTopicItemDetail) getItem(position);

        viewHolderNews.title.setText(Html.fromHtml(item.title));
        viewHolderNews.description.setText(Html.fromHtml(item.summary));
        if(item.altTitle!=null) {
            viewHolderNews.altTitle.setText(Html.fromHtml(item.altTitle));
        } else {
            viewHolderNews.altTitle.setText("");
        }

        return convertView;
    }
}
