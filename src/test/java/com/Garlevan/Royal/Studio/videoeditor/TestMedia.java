package com.Garlevan.Royal.Studio.videoeditor;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests need of the device: media made with the machine's ffmpeg, a media store, what
 * the media player and retriever know of a clip, permissions, and waiting for background work.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** Runs a command of the machine and returns its output; a failing command fails the test. */
    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            String text = out.toString("UTF-8");
            assertEquals(Arrays.toString(command) + "\n" + text, 0, process.waitFor());
            return text;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A test-pattern clip with a tone, a keyframe every 25 frames (25 fps). */
    public static File clip(File file, int seconds, int width, int height) {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds), "-g", "25",
                "-pix_fmt", "yuv420p", "-c:v", "libx264", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    /** A tone of the given length (mp3, aac… by the file's extension). */
    public static File audio(File file, int seconds) {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660", "-t", String.valueOf(seconds), file.getPath());
        return file;
    }

    /** A picture of one colour (jpg or png by the file's extension). */
    public static File image(File file, int width, int height, String colour) {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":size=" + width + "x" + height,
                "-frames:v", "1", file.getPath());
        return file;
    }

    /** Writes the file to a Uri the app handed out (EXTRA_OUTPUT), as a camera app does. */
    public static void writeAsTheCamera(File made, Uri output) {
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Files.copy(made.toPath(), out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** One ffprobe answer, e.g. probe(f, "format=duration") or probe(f, "stream=codec_type"). */
    public static String probe(File file, String entries) {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }

    public static double duration(File file) {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /**
     * Tells the media retriever and the media player of a clip what the device would read from
     * it: duration, frame size and a frame at 0 and every second, under the path, file Uri and
     * path-only Uri the screens use.
     */
    public static void knowClip(File file) {
        String[] wh = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=p=0", file.getPath()).trim().split(",");
        long ms = Math.round(duration(file) * 1000);
        File frame = new File(file.getParentFile(), file.getName() + ".frame.png");
        run("ffmpeg", "-v", "error", "-y", "-i", file.getPath(), "-frames:v", "1", frame.getPath());
        Bitmap bitmap = BitmapFactory.decodeFile(frame.getPath());
        frame.delete();
        for (DataSource source : new DataSource[]{DataSource.toDataSource(file.getPath()),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath()))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, wh[0]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, wh[1]);
            for (long us = 0; us <= ms * 1000; us += 1000000) {
                ShadowMediaMetadataRetriever.addFrame(source, us, bitmap);
            }
            ShadowMediaMetadataRetriever.addFrame(source, 1000L, bitmap); // the crop screen asks for the frame at 1 ms
            ShadowMediaMetadataRetriever.addFrame(source, 1, bitmap); // what getFrameAtTime() asks the shadow for
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        }
    }

    /** Tells the media retriever an audio file's duration, under its path (and path-only Uri). */
    public static void knowAudio(File file) {
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(duration(file) * 1000)));
    }

    public static void grantPermissions() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the main looper until the condition holds (background work such as AsyncTask goes on meanwhile). */
    public static void waitUntil(String what, long timeoutMs, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers the device's media store (authority "media") for the test's own rows. */
    public static MediaStoreProvider mediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * The device's media store: a table a content Uri such as content://media/external/video/media,
     * each row addressable by its _id. Selections of the form "col=value" or "col=?", and a
     * "col ASC|DESC" order are understood.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
        private long nextId = 1;

        /** Adds a row for the file (with _id, _data, _display_name, title, _size, date_modified) and returns its Uri. */
        public Uri add(Uri table, File file) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", file.getName());
            values.put("title", file.getName());
            values.put("_size", file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("duration", 0);
            return insert(table, values);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<ContentValues> rows = select(uri, selection, selectionArgs);
            if (sortOrder != null && !sortOrder.isEmpty()) {
                final String[] order = sortOrder.trim().split("\\s+");
                Comparator<ContentValues> comparator = new Comparator<ContentValues>() {
                    @Override
                    public int compare(ContentValues a, ContentValues b) {
                        return Double.compare(Double.parseDouble(a.getAsString(order[0])), Double.parseDouble(b.getAsString(order[0])));
                    }
                };
                Collections.sort(rows, order.length > 1 && order[1].equalsIgnoreCase("DESC") ? Collections.reverseOrder(comparator) : comparator);
            }
            List<String> columns = new ArrayList<>();
            if (projection != null) {
                columns.addAll(Arrays.asList(projection));
            } else if (!rows.isEmpty()) {
                columns.addAll(rows.get(0).keySet());
            }
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = row.get(columns.get(i));
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = nextId++;
            values.put("_id", id);
            table(uri).add(values);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            List<ContentValues> rows = select(uri, selection, selectionArgs);
            table(uri).removeAll(rows);
            return rows.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            List<ContentValues> rows = select(uri, selection, selectionArgs);
            for (ContentValues row : rows) {
                row.putAll(values);
            }
            return rows.size();
        }

        private List<ContentValues> table(Uri uri) {
            String path = uri.getPath().replaceAll("/\\d+$", "");
            List<ContentValues> table = tables.get(path);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(path, table);
            }
            return table;
        }

        private List<ContentValues> select(Uri uri, String selection, String[] selectionArgs) {
            List<ContentValues> rows = new ArrayList<>();
            String id = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? uri.getLastPathSegment() : null;
            String column = null;
            String value = null;
            if (selection != null && selection.contains("=")) {
                column = selection.substring(0, selection.indexOf('=')).trim();
                value = selection.substring(selection.indexOf('=') + 1).trim();
                if (value.equals("?")) {
                    value = selectionArgs[0];
                }
                value = value.replaceAll("^'|'$", "");
            }
            for (ContentValues row : table(uri)) {
                if ((id == null || id.equals(row.getAsString("_id"))) && (column == null || value.equals(row.getAsString(column)))) {
                    rows.add(row);
                }
            }
            return rows;
        }
    }
}
