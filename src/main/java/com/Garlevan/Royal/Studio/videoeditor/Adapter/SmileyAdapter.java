// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Garlevan.Royal.Studio.videoeditor.R;

public class SmileyAdapter extends BaseAdapter {
    public static Integer[] mThumbIds = {R.drawable.emoji};

    public SmileyAdapter(Context context) {
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
