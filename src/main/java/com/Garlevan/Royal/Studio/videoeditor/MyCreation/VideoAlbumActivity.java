/*
 * Shows the user's saved media as three swipeable tabs, all backed by PlaceholderFragment_Images;
 * each tab's position tells its fragment which kind of media to list. The TabLayout takes its
 * labels from the pager adapter's page titles. Back opens the dashboard as a new activity and
 * closes this one, instead of popping the back stack.
 */
package com.Garlevan.Royal.Studio.videoeditor.MyCreation;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.Garlevan.Royal.Studio.videoeditor.Activity.DashboardActivity;
import com.Garlevan.Royal.Studio.videoeditor.R;

/**
 * My creation: the saved videos, images and audio files, one tab each.
 */
public class VideoAlbumActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must follow setAdapter, because setupWithViewPager builds the tabs from the adapter's
        // count and page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // Starts the dashboard directly and finishes this screen instead of calling super, so back
        // leads to the dashboard whichever screen opened this one.
        startActivity(new Intent(VideoAlbumActivity.this, DashboardActivity.class));
        finish();
    }

    /**
     * The tab at position 0, 1, 2 lists the Videos, Images, Audios folder.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array's length is the tab count and its order is the tab order; positions 0 to 2
         * index it for the page titles.
         */
        private final int[] titles = {R.string.tab_videos, R.string.tab_images, R.string.tab_audios};

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the manager holds no fragment for the
            // position yet, so a fragment keeps the position it was created with.
            return PlaceholderFragment_Images.newInstance(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
