/*
 * Builds an ordered photo list for a slideshow and hands it on through shared static state.
 * onCreate wires two lists: the grid backed by photos, filled by loadPhotos once storage
 * permission is granted, and the strip backed by selected, which taps and camera results append
 * to. Next copies selected into SlidesTask; its background step renders the files and its
 * onPostExecute fills Utilities.SelectedItem and Utilities.DisplaySlide before
 * SlideShowImageActivity starts. Utilities.rootpath must be set before the task runs, since every
 * path it builds starts from it.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.videoeditor.Adapter.Image_pickerAdapterRecycler;
import com.Garlevan.Royal.Studio.videoeditor.Draglistener.EditItemTouchHelperCallback;
import com.Garlevan.Royal.Studio.videoeditor.Draglistener.OnStartDragListener;
import com.Garlevan.Royal.Studio.videoeditor.ItemClickSupport.ItemClickSupport;
import com.Garlevan.Royal.Studio.videoeditor.R;
import com.Garlevan.Royal.Studio.videoeditor.model.PhotoDirectory;
import com.Garlevan.Royal.Studio.videoeditor.utils.ImageCaptureManager;
import com.Garlevan.Royal.Studio.videoeditor.utils.MediaStoreHelper;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow's photo picker: a grid of the device's photos, newest first; a tap (or the camera)
 * adds a photo to the selection below, where it can be dragged to another place or removed. Next
 * writes the selection as equal frames VEditor/temp/Images/image_1.jpg… and opens
 * SlideShowImageActivity on them.
 */
public class ImagePickerActivity extends ActionBarActivity implements OnStartDragListener {

    /** Every slide is this size (even sides, as the yuv420p video needs); a photo is fitted and centred on black. */
    private static final int FRAME_WIDTH = 1280, FRAME_HEIGHT = 720;
    /**
     * onRequestPermissionsResult tells the two permission prompts apart by these codes and resumes
     * the matching action.
     */
    private static final int REQ_STORAGE = 101, REQ_CAMERA = 102;

    /**
     * photos backs the grid, and a grid position indexes straight into it; selected is the same
     * list object the strip's adapter is given, and its order when Next is pressed becomes the
     * slide order.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private Image_pickerAdapterRecycler selectedAdapter;
    private RecyclerView selectedList;
    private ItemTouchHelper itemTouchHelper;
    private ImageCaptureManager captureManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        captureManager = new ImageCaptureManager(this);
        // Pairs with onSaveInstanceState below, so the capture manager's state is carried across
        // recreation of the activity while the camera app is in front.
        captureManager.onRestoreInstanceState(savedInstanceState);

        RecyclerView photoList = (RecyclerView) findViewById(R.id.picker_photos);
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter();
        photoList.setAdapter(photoAdapter);
        ItemClickSupport.addTo(photoList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                addPhoto(photos.get(position));
            }
        });

        selectedList = (RecyclerView) findViewById(R.id.picker_selected);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets this activity as its OnStartDragListener, so a drag it begins comes
        // back through onStartDrag to the itemTouchHelper made on the next line.
        selectedAdapter = new Image_pickerAdapterRecycler(this, selected, this);
        selectedList.setAdapter(selectedAdapter);
        itemTouchHelper = new ItemTouchHelper(new EditItemTouchHelperCallback(selectedAdapter));
        itemTouchHelper.attachToRecyclerView(selectedList);

        findViewById(R.id.picker_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (granted(Manifest.permission.CAMERA)) {
                    takePhoto();
                } else {
                    ActivityCompat.requestPermissions(ImagePickerActivity.this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
                }
            }
        });
        findViewById(R.id.picker_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.toast_select_photo, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before SlideShowImageActivity is made: it builds its output path from it.
                Utilities.rootpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // A copy is passed so taps, drags or removals made while the task runs cannot
                // change the list it is writing out.
                new SlidesTask(new ArrayList<>(selected)).execute();
            }
        });

        // Only read access is checked, but both storage permissions are asked for, and the result
        // handler loads photos only if every one of them was granted.
        if (granted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_STORAGE);
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts false when the result array is empty, as when the prompt is dismissed, so an
        // empty answer counts as a refusal; one denied entry also makes it false.
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!all) {
            Toast.makeText(getApplicationContext(), R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQ_STORAGE) {
            loadPhotos();
        } else if (requestCode == REQ_CAMERA) {
            takePhoto();
        }
    }

    private void loadPhotos() {
        MediaStoreHelper.getPhotoDirs(this, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> list) {
                photos.clear();
                // Only the all-photos entry of the directory list is shown; the per-folder entries
                // are ignored.
                photos.addAll(list.get(MediaStoreHelper.INDEX_ALL_PHOTOS).getPhotoPaths());
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    private void addPhoto(String path) {
        // There is no duplicate check: tapping the same photo twice adds it twice and it becomes
        // two slides.
        selected.add(path);
        selectedAdapter.notifyItemInserted(selected.size() - 1);
        // Scrolls to the new last item so the addition is visible even when the strip is already
        // full.
        selectedList.scrollToPosition(selected.size() - 1);
    }

    private void takePhoto() {
        try {
            // IOException comes from preparing the capture request and ActivityNotFoundException
            // from a device with no camera app; both end in the same toast.
            startActivityForResult(captureManager.dispatchTakePictureNIntent(), ImageCaptureManager.REQUEST_TAKE_PHOTO);
        } catch (IOException | ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves the selection as it was; only RESULT_OK adds the photo whose
        // path the capture manager kept.
        if (requestCode == ImageCaptureManager.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            captureManager.galleryAddPic();
            addPhoto(captureManager.getCurrentPhotoPath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /** The grid of the device's photos. */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the inflated layout's
            // root must be an ImageView, because onBindViewHolder casts itemView to one.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.image_picker_photo, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Glide.with(ImagePickerActivity.this).load(new File(photos.get(position))).centerCrop().crossFade().into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    /**
     * Writes the photos in their order as the slides, installs the ffmpeg binary the slideshow's
     * encoder runs, then fills the slide lists and opens SlideShowImageActivity. A photo that
     * cannot be decoded is left out.
     */
    private class SlidesTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<String> photosInOrder;
        /**
         * sources and slides only grow together, so slides at index i was made from sources at
         * index i; a photo that fails is left out of both.
         */
        private final ArrayList<String> sources = new ArrayList<>();
        private final ArrayList<String> slides = new ArrayList<>();

        SlidesTask(ArrayList<String> photosInOrder) {
            this.photosInOrder = photosInOrder;
        }

        @Override
        protected void onPreExecute() {
            // Held in the activity field so onPostExecute can dismiss it; not cancelable, so the
            // user cannot leave it while slides are being written.
            progressDialog = new ProgressDialog(ImagePickerActivity.this);
            progressDialog.setMessage(getString(R.string.pd_sitback_and_relax_msg));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File images = new File(Utilities.rootpath + "/VEditor/temp/Images");
            Utilities.DeleteRecursive(images);
            // mkdirs after the delete call makes the folder exist again before any slide is
            // written into it.
            images.mkdirs();
            new File(Utilities.rootpath + "/VEditor/Videos").mkdirs();
            // The empty frame SlideShowImageActivity.overlay centres each photo on.
            File frame = new File(Utilities.rootpath + "/VEditor/temp/frame.png");
            Bitmap black = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
            black.eraseColor(Color.BLACK);
            // If the frame cannot be written, no slide is made, slides stays empty, and
            // onPostExecute shows the error toast instead of opening the slideshow.
            if (save(black, frame, Bitmap.CompressFormat.PNG)) {
                for (String path : photosInOrder) {
                    Bitmap photo = fitInFrame(path);
                    // The number comes from slides.size() rather than the loop index, so names
                    // stay gapless when a photo is skipped: with photos A, B, C and B undecodable,
                    // A becomes image_1 and C becomes image_2.
                    File slide = new File(images, "image_" + (slides.size() + 1) + ".jpg");
                    if (photo != null && save(SlideShowImageActivity.overlay(frame.getPath(), photo), slide, Bitmap.CompressFormat.JPEG)) {
                        sources.add(path);
                        slides.add(slide.getPath());
                    }
                }
            }
            // Runs on the background thread after the slides, whether or not any were written.
            EditorActivity.libraryAdd(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // With nothing written the user stays on the picker and their selection is kept.
            if (slides.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // The static lists are cleared before filling, so slides from an earlier run do not
            // carry over.
            Utilities.SelectedItem.clear();
            Utilities.SelectedItem.addAll(sources);
            Utilities.DisplaySlide.clear();
            Utilities.DisplaySlide.addAll(slides);
            startActivity(new Intent(ImagePickerActivity.this, SlideShowImageActivity.class));
        }
    }

    /**
     * The photo scaled to fit the frame, or null when it cannot be decoded. It is decoded at a
     * power-of-two reduction no smaller than the fitted size.
     */
    private static Bitmap fitInFrame(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are allocated; when the file
        // cannot be decoded outWidth and outHeight are left at -1, which the next check catches.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int width = options.outWidth;
        int height = options.outHeight;
        // A fresh Options object, so inJustDecodeBounds is no longer set and the next decode
        // returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while halving again would still leave the width at least 1280 or
        // the height at least 720. For a 4000x3000 photo: 2000 is at least 1280, so 2; 1000 is
        // under 1280 but 750 is at least 720, so 4; at 8 both are smaller, so it stops at 4 and
        // decodes about 1000x750.
        while (width / (options.inSampleSize * 2) >= FRAME_WIDTH || height / (options.inSampleSize * 2) >= FRAME_HEIGHT) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        // The smaller ratio is the side that limits, so the whole photo fits inside the frame;
        // smaller photos are scaled up. For 1000x750 it is min(1.28, 0.96) = 0.96, giving 960x720.
        float scale = Math.min((float) FRAME_WIDTH / decoded.getWidth(), (float) FRAME_HEIGHT / decoded.getHeight());
        return Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale), Math.round(decoded.getHeight() * scale), true);
    }

    private static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG; PNG is lossless and ignores it. compress returns false
            // when it cannot encode, and that false is passed straight back.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            // An open or close failure is logged and reported as false, so the caller skips that
            // slide instead of stopping the whole run.
            Log.e("ImagePickerActivity", "not written: " + file, e);
            return false;
        }
    }
}
