/*
 * Shows one of three kinds of saved output, picked by the section number passed to newInstance:
 * videos, images or audios from a folder under Utilityy.RootPath. onCreateView loads a banner ad
 * and starts an AsyncTask that lists the folder off the main thread; when the task ends, it picks
 * the matching adapter and layout. The fragment's fileList is the same object the adapter edits,
 * so deletions in the adapter and the video tap handler stay in step. onDestroyView tears down the
 * banner and detaches the adapter.
 */
package com.Garlevan.Royal.Studio.videoeditor.MyCreation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Garlevan.Royal.Studio.videoeditor.Activity.Share_Activity;
import com.Garlevan.Royal.Studio.videoeditor.ItemClickSupport.ItemClickSupport;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.UtilityAds;
import com.Garlevan.Royal.Studio.videoeditor.model.Utilityy;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment_Images extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /** The folder, and the getfile type in lower case, of the sections 0, 1 and 2. */
    private static final String[] FOLDERS = {"Videos", "Images", "Audios"};
    private int section;
    private RecyclerView recyclerView;
    private ArrayList<String> fileList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    public RelativeLayout rl_google;
    private AdView adView;

    public PlaceholderFragment_Images() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaceholderFragment_Images newInstance(int sectionNumber) {
        PlaceholderFragment_Images fragment = new PlaceholderFragment_Images();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tab_images, container, false);
        recyclerView = rootView.findViewById(R.id.recler_view_img);
        // The fragment must come from newInstance, since only its arguments carry the section; the
        // section indexes FOLDERS, so it has to be 0, 1 or 2.
        section = getArguments().getInt(ARG_SECTION_NUMBER);
        new AsyncTaskRunner().execute();


        // The banner uses the UtilityAds.fb_banner placement at 50 dp height and is destroyed in
        // onDestroyView.
        adView = new AdView(getActivity(), UtilityAds.fb_banner, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        return rootView;
    }

    /**
     * The banner is destroyed with the view, and the list lets go of its adapter, which releases
     * the adapter's retriever.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adView.destroy();
        recyclerView.setAdapter(null);
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private ProgressDialog progress;

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; the return value is always null, and the list itself
            // travels through the fileList field.
            return loadFileList(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cleared on the main thread before the background load replaces the field with a new
            // list.
            fileList.clear();
            progress.show();
        }

        protected String loadFileList(String... params) {
            // For section 2 this is RootPath + "/Video_Editor_App/Audios/", and getfile is given
            // "audios".
            File f = new File(Utilityy.RootPath + "/Video_Editor_App/" + FOLDERS[section] + "/");

            PlaceholderFragment_Images.this.fileList = Utilityy.getfile(f, FOLDERS[section].toLowerCase(Locale.US));
            try {
                // Adds half a second after the listing, so the spinner stays up that much longer.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after the load, so the dialog and the views can be touched
            // here.
            progress.dismiss();

            // With an empty folder, no adapter or layout manager is set and the list stays blank.
            if (fileList.size() != 0) {
                // Section 0 gets the video adapter, 1 the image adapter, and any other value the
                // audio adapter; each receives fileList itself, not a copy.
                adapter = section == 0 ? new CreationVideoAdapter(getActivity(), fileList)
                        : section == 1 ? new CreationImagesAdapter(getActivity(), fileList) : new CreationmusicAdapter(getActivity(), fileList);
                // Images in three columns, videos and audios in one, scrolling vertically.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), section == 1 ? 3 : 1, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                // A tapped video opens the share screen, which plays it.
                if (section == 0) {
                    ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            // position indexes fileList, the list the adapter removes deleted
                            // videos from, so it matches the row tapped.
                            startActivity(new Intent(getActivity(), Share_Activity.class).putExtra("Path", fileList.get(position)));
                        }
                    });
                }
            }
        }
    }
}
