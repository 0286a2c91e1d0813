/*
 * Runs cmdClass's static ffmpeg calls on short clips that TestMedia generates in Robolectric's
 * external storage, then checks each output by probing it or reading its frames. setUp copies the
 * binary from src/main/assets to the app's data path and marks it executable before any test runs.
 * The reverse test calls the chain in order: it reads the frame rate, decodes the frames to
 * images, renames them into a second folder and encodes them again. Static fields on cmdClass and
 * Utilities carry over between tests, so each test sets the ones it depends on.
 */
package com.Garlevan.Royal.Studio.videoeditor.ffmpeg;

import android.os.Environment;

import com.Garlevan.Royal.Studio.videoeditor.Activity.Utilities;
import com.Garlevan.Royal.Studio.videoeditor.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** cmdClass's public calls on the device binary: the reverse-frame chain, the merge and the split. */
@RunWith(RobolectricTestRunner.class)
public class cmdClassTest {

    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws IOException {
        // The device binary as EditorActivity.libraryAdd installs it.
        File binary = new File("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg");
        // Creates the app's data folder so the copy has somewhere to land; the copy is skipped
        // when an earlier test already placed the binary.
        binary.getParentFile().mkdirs();
        if (!binary.exists()) {
            Files.copy(Paths.get("src/main/assets/ffmpeg"), binary.toPath());
        }
        // Passing false as the second argument makes the binary executable for every user, not
        // only the owner.
        binary.setExecutable(true, false);
        // fpsfromvideo is static and outlives a test. Starting at 0 means the 25 that is asserted
        // later must come from this run's fpsfrominputvideo.
        cmdClass.fpsfromvideo = 0;
    }

    @Test
    public void reverseChainStartsWithTheSourcesLastFrame() throws IOException {
        File clip = TestMedia.clip(new File(root, "DCIM/clip.mp4"), 2, 160, 120);
        new File(root, "rev/temp").mkdirs();
        new File(root, "rev/temp2").mkdirs();
        // The static range is set to cover the whole 2 s clip before the chain runs.
        Utilities.MinTime = 0;
        Utilities.TotalTime = 2;

        cmdClass.fpsfrominputvideo(clip.getPath());
        assertEquals(25f, cmdClass.fpsfromvideo, 0.01f);
        cmdClass.decodeimageFROMvideo(clip.getPath(), root + "/rev/temp/image_%d.jpg");
        // A clip of 2 s at 25 fps decodes to 50 images.
        assertEquals(50, new File(root, "rev/temp").list().length);
        cmdClass.renameIMAGES("/rev/temp/image_%d.jpg", "/rev/temp2/image_%d.jpg");
        File reversed = new File(root, "rev/reversed.mp4");
        // The frame rate goes in as text, so 25f becomes "25.0".
        cmdClass.encodeMuteREVERSEvideoSam("" + cmdClass.fpsfromvideo, root + "/rev/temp2/image_%d.jpg", reversed.getPath());

        // Frame 49 is the source's last frame, the 50th of 50.
        byte[] first = frame(reversed, 0), sourceFirst = frame(clip, 0), sourceLast = frame(clip, 49);
        assertTrue(difference(first, sourceLast) < 8);
        // This guards against a reversed first frame that is simply close to every frame: it must
        // be more than four times nearer the source's end than its start.
        assertTrue(difference(first, sourceFirst) > 4 * difference(first, sourceLast));
    }

    @Test
    public void mergeVideoJoinsTheClips() {
        File a = TestMedia.clip(new File(root, "DCIM/a.mp4"), 2, 160, 120);
        File b = TestMedia.clip(new File(root, "DCIM/b.mp4"), 3, 160, 120);
        File merged = new File(root, "merged.mp4");
        cmdClass.mergeVideo(new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())), merged.getPath());
        // 2 s plus 3 s gives 5 s, give or take 0.2 s.
        assertEquals(5.0, TestMedia.duration(merged), 0.2);
    }

    @Test
    public void videoTOsplitPartsEachStartAtZero() {
        File clip = TestMedia.clip(new File(root, "DCIM/clip.mp4"), 6, 160, 120);
        new File(root, "parts").mkdirs();
        // A 6 s clip cut into 2 s pieces should give three parts, numbered from 0.
        cmdClass.videoTOsplit(clip.getPath(), 2, root + "/parts/part_%d.mp4");
        String[] parts = new File(root, "parts").list();
        // File.list has no set order, so the names are sorted before they are compared.
        Arrays.sort(parts);
        assertEquals(Arrays.asList("part_0.mp4", "part_1.mp4", "part_2.mp4"), Arrays.asList(parts));
        for (String part : parts) {
            // The start_time of each part's container must be near 0, which shows that timestamps
            // begin again in every part.
            assertEquals(part, 0.0, Double.parseDouble(TestMedia.probe(new File(root, "parts/" + part), "format=start_time")), 0.1);
        }
    }

    @Test
    public void videoTOmp3EncodesTheAacSoundAndSetframerateFIXScales() {
        File clip = TestMedia.clip(new File(root, "DCIM/clip.mp4"), 2, 160, 120);
        Utilities.MinTime = 0;
        Utilities.TotalTime = 2;
        File mp3 = new File(root, "sound.mp3");
        cmdClass.videoTOmp3(clip.getPath(), mp3.getPath());
        assertEquals("mp3", TestMedia.probe(mp3, "stream=codec_name"));
        File scaled = new File(root, "scaled.mp4");
        cmdClass.setframerateFIX(clip.getPath(), "0", "2", "80x60", scaled.getPath());
        // The probe can put width and height on separate lines, so whitespace is squeezed down to
        // one space.
        assertEquals("80 60", TestMedia.probe(scaled, "stream=width,height").replaceAll("\\s+", " "));
    }

    /** Frame n of a video as 32x24 grey pixels. */
    private static byte[] frame(File video, int n) throws IOException {
        File raw = new File(video.getPath() + "." + n + ".gray");
        // The backslash escapes the comma inside eq(), so the filter graph does not read it as a
        // separator. The output is one 32x24 grey frame of 768 bytes.
        TestMedia.run("ffmpeg", "-v", "error", "-y", "-i", video.getPath(), "-vf", "select=eq(n\\," + n + "),scale=32:24,format=gray",
                "-frames:v", "1", "-f", "rawvideo", raw.getPath());
        return Files.readAllBytes(raw.toPath());
    }

    /** Mean absolute difference of two grey pictures. */
    private static double difference(byte[] x, byte[] y) {
        long sum = 0;
        // The loop runs over x.length, so y must be at least as long; a shorter y throws.
        for (int i = 0; i < x.length; i++) {
            // Masking with 0xff reads Java's signed bytes as 0 to 255, so the bytes -1 and 1
            // differ by 254, not by 2.
            sum += Math.abs((x[i] & 0xff) - (y[i] & 0xff));
        }
        return (double) sum / x.length;
    }
}
