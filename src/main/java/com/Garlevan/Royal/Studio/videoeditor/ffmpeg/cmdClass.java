/*
 * Runs an ffmpeg binary at a fixed path in the app's data directory as a child process, one
 * editing job per public method: audio extraction, frame export, two-pass GIF, trim, crop, resize,
 * rotate, speed change, watermark, split, merge, muting and adding music. Most methods take their
 * cut window from the static fields Utilities.MinTime and Utilities.TotalTime, so these must be
 * set before the call. Each ffmpeg call merges stderr into stdout and reads the output to its end,
 * so the caller is blocked until the job is done. The output is only logged, except in two methods
 * that parse it into static fields. fpsfrominputvideo sets fpsfromvideo, decodeimageFROMvideo uses
 * it and sets totalFrames, and renameIMAGES reads totalFrames, so those three must run in that
 * order.
 */
package com.Garlevan.Royal.Studio.videoeditor.ffmpeg;

import android.os.Environment;
import android.util.Log;

import com.Garlevan.Royal.Studio.videoeditor.Activity.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and static state. Two jobs running at once share fpsfromvideo,
 * totalFrames and the temporary list file, and can overwrite each other's values.
 */
@SuppressWarnings("deprecation")


public class cmdClass {
    /**
     * Frame rate of the last video stream found by fpsfrominputvideo; decodeimageFROMvideo passes
     * it as the output "-r". It stays 0.0 until a probe succeeds.
     */
    public static float fpsfromvideo;
    /**
     * Frame count parsed by decodeimageFROMvideo from ffmpeg's final progress line; renameIMAGES
     * uses it as the number of files to rename. It starts at 0.
     */
    private static int totalFrames;

    /**
     * "-ss" and "-t" come before "-i", so they apply to the input: ffmpeg seeks to MinTime and
     * reads TotalTime seconds from there. "-y" overwrites an existing output file.
     */
    public static void videoTOmp3(String inputPath,String outputPath) {
        try {
            // "-vn" drops the video and the audio is encoded as MP3, whatever the source codec.
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,"-t",""+Utilities.TotalTime,"-i",inputPath,"-y","-vn","-acodec","libmp3lame","-strict","experimental",outputPath);
            // ffmpeg writes its progress to stderr. Merging it into stdout lets one reader drain
            // everything, so the child is not blocked by a full, unread pipe.
            pb.redirectErrorStream(true);
            Process process = pb.start();

            // readLine returns null only when ffmpeg closes its output, so this loop is what makes
            // the method wait for the job to finish.
            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            // An IOException from starting the process or reading its output is printed and
            // swallowed. The exit code is never checked, so the caller cannot tell a failed job
            // from a successful one.
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Exports stills from the whole input, with no cut window. The fps string becomes the value of
     * the "fps" video filter, and outputPath is passed to ffmpeg unchanged as the image file name
     * or pattern.
     */
    public static void videoTOimageseries(String inputPath,String fps,String outputPath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-i",inputPath,"-vf","fps="+fps,outputPath);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * First of two GIF passes. palettegen builds a colour palette from the cut range, sampled at
     * 10 fps and scaled to width 320; the height of -1 keeps the aspect ratio. Call this before
     * videoTOgif with the same palettePath and the same MinTime/TotalTime, so the palette matches
     * the frames it will colour.
     */
    public static void videoTOgifI(String inputPath,String palettePath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-y","-ss",""+Utilities.MinTime,"-t",""+Utilities.TotalTime,"-i",inputPath,"-vf","fps=10,scale=320:-1:flags=lanczos,palettegen",palettePath);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Second GIF pass. The first input is scaled exactly as in videoTOgifI and labelled [x].
     * paletteuse then maps it onto [1:v], the palette image given as the second input, to write
     * the GIF.
     */
    public static void videoTOgif(String inputPath,String palettePath,String outputPath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,"-t",""+Utilities.TotalTime,"-i",inputPath,"-i",palettePath,"-filter_complex","fps=10,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse",outputPath);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Builds a video from inputPATHvideo read at FrameRate, with inputPATHaudio as a second input.
     * "-r 2" fixes the output at 2 fps, so with FrameRate "1" each input frame is shown twice.
     * "-shortest" ends the file at the shorter of the two inputs, and "-strict -2" allows ffmpeg's
     * experimental encoders.
     */
    public static void CreateVideoWithMusic( String FrameRate,String inputPATHvideo,String inputPATHaudio,float TOTALvideoTIME,String outputPath) {
        try {

            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-framerate", FrameRate, "-i", inputPATHvideo,  "-i", inputPATHaudio, "-pix_fmt", "yuv420p", "-r", "2",
                    "-shortest", "-strict" , "-2", outputPath);

            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.w("", "***" + line + "***");
            }

            Log.w("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Same as CreateVideoWithMusic but with no audio input and no "-shortest". The length comes
     * only from the number of frames and FrameRate: 10 frames at FrameRate "2" give 5 seconds.
     */
    public static void CreateVideoWithoutMusic( String FrameRate,String inputPATHvideo,String outputPath) {
        try {

            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-framerate", FrameRate, "-i", inputPATHvideo,"-pix_fmt", "yuv420p", "-r", "2",
                    outputPath);

            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.w("", "***" + line + "***");
            }

            Log.w("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Exports frames from the cut window at fpsfromvideo, so fpsfrominputvideo must run first;
     * otherwise the rate passed is 0.0. Because the output is scanned, totalFrames is set here for
     * renameIMAGES.
     */
    public static void decodeimageFROMvideo (String inputPath,String outputPath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,
                    "-t",""+Utilities.TotalTime,
                    "-i",inputPath,
                    "-r",""+fpsfromvideo,
                    outputPath);

            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.w("", "***" + line + "***");
                // The final progress line holds the total number of extracted frames
                if(line.contains("Lsize"))
                {
                    // Removing whitespace makes the markers adjacent. For example, "frame=  250
                    // fps= 30 ..." becomes "frame=250fps=30...", and the text between "frame=" and
                    // "fps=" is "250".
                    line = line.replaceAll("\\s+","");
                    String str = SubStringBetween.subStringBetween(line,"frame=","fps=");
                    // A value that is not an integer makes parseInt throw NumberFormatException.
                    // The catch below handles only IOException, so that exception reaches the
                    // caller.
                    totalFrames = Integer.parseInt(str);
                    System.out.println("ttfps=="+totalFrames);
                }
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes a segment starting at start and lasting totaltime seconds. "-r 25" comes before
     * "-i", so it tells ffmpeg to read the input as 25 fps. escala is the "-s" frame size, given
     * as width x height. Video goes to h264 with the ultrafast preset, and audio is copied without
     * re-encoding.
     */
    public static void setframerateFIX (String inputPath,String start,String totaltime,String escala,String outputPath){
        try {

            ProcessBuilder pb;
            Log.i("original","original");

            pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+start,
                    "-t",""+totaltime,
                    "-r", "25",
                    "-i", inputPath,
                    "-s", escala, "-c:v",
                    "h264","-preset", "ultrafast","-c:a",
                    "copy", "-strict" , "-2", outputPath);

            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.v("", "***" + line + "***");
            }
            Log.v("", "***Ending FFMPEG***");
        } catch (IOException e) {
            Log.v("", "Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Reads inputpath with the mjpeg decoder at inputfps; both options come before "-i", so they
     * apply to the input. "-t" comes after the input, so it cuts the output at Utilities.TotalTime
     * seconds.
     */
    public static void encodeMuteREVERSEvideoSam (String inputfps, String inputpath, String outputpath){
        try {

            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-r",""+inputfps, "-vcodec", "mjpeg","-i", inputpath, "-c:a", "copy","-preset", "ultrafast","-t",
                    ""+Utilities.TotalTime, outputpath);

            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.w("", "***" + line + "***");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs ffmpeg with only an input and no output, so it prints the stream details and stops. The
     * merged output is then scanned for video stream lines. Each matching line overwrites
     * fpsfromvideo, so if there are several video streams, the last one wins.
     */
    public static void fpsfrominputvideo(String inputPath){
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-i", inputPath);
            pb.redirectErrorStream(true);
            Process process = pb.start();
            BufferedReader In = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            while ((line = In.readLine()) != null) {
                // Video stream info line, e.g. "..., 25 fps, ..."; the frame rate is the value before "fps"
                Pattern pat = Pattern.compile("\\s*Stream #\\d+:\\d+(\\[\\w+\\])?(\\(\\w+\\)\\s*)*:\\s*Video");
                Matcher mat = pat.matcher(line);
                if(mat.find())
                {
                    System.out.println("MATCH");
                    System.out.println("sentence ___" +line);
                    line = line.replaceAll("\\s+","");
                    String parts [] = line.split("fps");
                    // After spaces are removed, the text before the first "fps" ends in the rate
                    // after the last comma. For example ", 1200 kb/s, 29.97 fps, 29.97 tbr" gives
                    // ",1200kb/s,29.97" and then 29.97. If the line has no "fps", the whole line
                    // is parsed, Float.parseFloat throws, and fpsfromvideo keeps its value.
                    parts[0] = parts[0].substring(parts[0].lastIndexOf(',') + 1);
                    fpsfromvideo = Float.parseFloat(parts[0]);
                }
                else
                {
                    System.out.println("NO MATCH");
                }
            }
        } catch (IOException | NumberFormatException e) {
            // A NumberFormatException jumps out of the read loop to here, so any remaining output
            // lines are left unread.
            e.printStackTrace();
        }
    }

    /**
     * Writes an ffmpeg concat list with one "file '<path>'" line per entry, in list order, to
     * VEditor/temp/sample.txt under external storage. It returns the file's absolute path, or "/"
     * if writing fails. An empty list produces an empty file.
     */
    private static String generateList(ArrayList<String> commands) {
        File outputFile = new File(Environment.getExternalStorageDirectory().getPath() + "/VEditor" + "/temp/sample.txt");
        // Creates VEditor/temp if it is missing, so that FileOutputStream can open the file.
        outputFile.getParentFile().mkdirs();
        BufferedWriter output = null;
        try
        {
            // FileOutputStream truncates the file, so each call replaces the list written by the
            // previous one.
            output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
            for (String elem : commands)
            {
                output.write("file '" + elem + "'" + "\n");
                Log.d("","Writing to list file: file '" + elem + "'");

            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // On failure the caller gets "/", and mergeVideo passes it to ffmpeg as the list path.
            return "/";
        }
        finally
        {
            // Closing the writer flushes its buffer. Without this, the last lines might not be on
            // disk when ffmpeg reads the list.
            try
            {
                if (output != null)
                    output.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        Log.d("Wrote list file to " + outputFile.getAbsolutePath() , "");
        return outputFile.getAbsolutePath();
    }

    /**
     * Joins the files in list order with the concat demuxer. "-safe 0" lets the list hold absolute
     * paths. "-c copy" joins the streams without re-encoding, so all inputs need matching codecs
     * and stream layouts.
     */
    public static void mergeVideo(ArrayList<String> filesToMerge, String outputFile) {
        String listPath = generateList(filesToMerge);
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-f", "concat", "-safe", "0", "-i", listPath, "-c", "copy", outputFile);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            Log.v("", "---Starting FFMPEG---");
            while ((line = In.readLine()) != null) {
                Log.v("", "***" + line + "***");
            }
            Log.v("", "---Ending FFMPEG---");

        } catch (IOException e1) {
            Log.v("", "SAmple Catch memory");
            e1.printStackTrace();
        }
    }

    // Renames the numbered frames in reverse order: frame i becomes frame (total - i + 1)
    public static void renameIMAGES (String input,String output)
    {
        // i walks the source numbers upwards and j walks the target numbers downwards from
        // totalFrames. input and output are String.format patterns with one integer placeholder,
        // relative to the external storage root.
        int i=1;
        int j=totalFrames;
        boolean stp=false;
        do
        {
            File f= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + String.format(input,i));
            File t= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + String.format(output, j));
            // If a source file is missing, renameTo returns false and the loop simply goes on to
            // the next number.
            f.renameTo(t);
            // The loop stops once j reaches 0. With totalFrames 3 it renames 1→3, 2→2 and 3→1.
            // Because it is a do-while, totalFrames 0 still runs once and renames frame 1 to frame
            // 0.
            if((--j)<=0)
                stp = true;
            i++;
        }while(!stp);
    }

    /**
     * Re-encodes the whole input, with no cut window, using libx264 and the ultrafast preset.
     * ffmpeg chooses the output container from the extension of outputPath.
     */
    public static void videoTOchangeformat(String inputPath,String outputPath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-i",inputPath,"-c:v","libx264","-preset","ultrafast",outputPath);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Copies the video stream from the cut window without re-encoding, and "-an" leaves the audio
     * out.
     */
    public static void videoTOmute(String inputPath,String outputPath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,"-t",""+Utilities.TotalTime,"-i",inputPath,"-vcodec","copy","-an",outputPath);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * angle is passed as the whole "-vf" filter string, so the caller supplies the filter itself.
     * "-r 25" comes after the input, so it sets the output rate. Video is re-encoded with libx264
     * ultrafast.
     */
    public static void videoTOrotate(String path, String angle, String outPutPath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss", ""+Utilities.MinTime, "-t", ""+Utilities.TotalTime, "-i", path, "-r", "25", "-vf",
                    angle,
                    "-c:v", "libx264", "-preset", "ultrafast", outPutPath);
            pb.redirectErrorStream(true);
            Process process = pb.start();
            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop", "After While");
        } catch (IOException e){
        e.printStackTrace();
        }
    }

    /**
     * fastfilter is the whole "-vf" filter string. "-t" comes before the input, so it limits how
     * much of the source is read; the output length then depends on the filter. The output runs at
     * 12 fps with no audio.
     */
    public static void videoTOfast(String inputPATH, String fastfilter, String outputpath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,"-t",""+Utilities.TotalTime,"-i",inputPATH,"-r","12","-vf",fastfilter,"-an",outputpath);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    public static void videoTOslow(String inputPATH, String slowfilter, String outputpath) {
        try {
            // Unlike videoTOfast, "-t" comes after "-i" and takes TotalSlowTime, so it limits the
            // slowed output to the chosen range.
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,"-i",inputPATH,"-t",""+Utilities.TotalSlowTime,"-r","12","-vf",slowfilter,"-an",outputpath);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * The floats are joined as text. For example, width 640, height 360 and margins 10 and 20 give
     * "crop=640.0:360.0:10.0:20.0", which is width:height:x:y with x and y as the offset of the
     * top-left corner. Audio is copied, and video is re-encoded with ffmpeg's default encoder for
     * the output.
     */
    public static void videoTOcrop(String inputVIDEO, float NewWIDTH, float NewHEIGHT,
                                   float newMarginX, float newMarginY, String outputPATH) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,
                    "-t",""+Utilities.TotalTime,
                    "-i",inputVIDEO,"-vf","crop=" + NewWIDTH+":" +NewHEIGHT + ":" +newMarginX+":" +newMarginY,
                    "-c:a",
                    "copy",
                    "-preset","ultrafast",
                    "-strict",
                    "experimental",
                    outputPATH);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * "-ss" and "-t" come before the first "-i" only, so the cut window applies to the video and
     * not to the watermark image. The overlay filter draws the second input over the first, and
     * the result is re-encoded as yuv420p H.264.
     */
    public static void videoTOwatermark(String inputPATH, String inputWATERMARK, String outputpath) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,
                    "-t",""+Utilities.TotalTime,
                    "-i",inputPATH,
                    "-i",inputWATERMARK,
                    "-filter_complex","'overlay'",
                    "-pix_fmt", "yuv420p", "-c:v", "libx264","-preset","ultrafast",
                    outputpath);

            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * "-c copy" cuts the window out of all streams without re-encoding, so it runs quickly and
     * keeps the source codecs.
     */
    public static void videoTOtrim(String inputfile,String outputfile) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg","-ss",""+Utilities.MinTime,"-t",""+Utilities.TotalTime,"-i",inputfile,"-c",
                    "copy","-strict","experimental",outputfile);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Splits the whole input into pieces of dur seconds with the segment muxer; with stream copy,
     * cuts fall on keyframes. For example, a 95-second file with dur 30 gives pieces of about 30,
     * 30, 30 and 5 seconds. outputfile needs a number placeholder for the piece index.
     * "-reset_timestamps 1" makes each piece start at zero, and "-map 0" keeps every stream.
     */
    public static void videoTOsplit(String inputfile,int dur,String outputfile) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg","-i",inputfile,"-f","segment","-segment_time",dur+"","-reset_timestamps","1","-c",
                    "copy","-map","0",outputfile);
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * newRESOLUTION is passed as the whole "-vf" filter string. The cut window applies to the
     * input, and both streams are re-encoded with ffmpeg's defaults for the output.
     */
    public static void videoTOresize(String inputVIDEO, String newRESOLUTION, String outputPATH) {
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", ""+Utilities.TotalTime, "-i", inputVIDEO, "-vf", newRESOLUTION, "-strict", "experimental", outputPATH);
            pb.redirectErrorStream(true);
            Process process = pb.start();
            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop", "After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }

    /**
     * Each input has its own "-ss"/"-t", so the video and the music are cut separately. The "-map"
     * options keep only the first video stream of the video and the first audio stream of the
     * music, which drops the video's own sound. Video is copied and audio is encoded as AAC. The
     * final "-t" caps the output length: MinTime 5, TotalTime 10 and an audio window of 0 to 20
     * seconds give a 10-second file.
     */
    public static void videoTOaddaudio(String videopath,String audiopath,String outfile){
        try {
            ProcessBuilder pb = new ProcessBuilder("/data/data/com.Garlevan.Royal.Studio.videoeditor/ffmpeg",
                    "-ss",""+Utilities.MinTime,
                    "-t",""+Utilities.TotalTime,
                    "-i",videopath,
                    "-ss",""+Utilities.AudioStartTime,
                    "-t",""+Utilities.AudioTotalTime,
                    "-i",audiopath,
                    "-c:v", "copy","-c:a",
                    "aac","-strict","-2",
                    "-map", "0:v:0",
                    "-map","1:a:0",
                    "-t",""+Utilities.TotalTime,
                    outfile);

            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader In = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("", "***Starting FFMPEG***");
            while ((line = In.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        } catch (IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }
}
