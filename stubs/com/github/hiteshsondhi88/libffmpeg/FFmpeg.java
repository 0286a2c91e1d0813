/* Stand-in for the FFmpeg Android library (an outside library): it hands each command on to the machine's ffmpeg. */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.AsyncTask;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final String BINARY = "ffmpeg";
    private static FFmpeg instance;
    private boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Reports success when the machine's ffmpeg runs, failure when it cannot be started. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        try {
            // This stub only checks that an ffmpeg on the machine's path starts and never throws
            // FFmpegNotSupportedException. The library installs its own binary from the app's
            // assets instead.
            Process process = new ProcessBuilder(BINARY, "-version").redirectErrorStream(true).start();
            drain(process);
            if (process.waitFor() == 0) {
                handler.onSuccess();
                return;
            }
        } catch (IOException | InterruptedException ignored) {
        }
        handler.onFailure();
    }

    /**
     * Starts ffmpeg with exactly these arguments in the background and returns at once. Output lines come as
     * progress reports, then success or failure and finish, on the main thread. One command runs at a time: while
     * one runs, another is refused.
     */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
            }
            running = true;
        }
        final List<String> command = new ArrayList<>();
        // This stub runs the ffmpeg found on the machine's path, not the binary the library keeps
        // in the app's files folder.
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        new AsyncTask<Void, String, Boolean>() {
            private String output;

            @Override
            protected void onPreExecute() {
                handler.onStart();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    StringBuilder text = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        publishProgress(line);
                        text.append(line).append('\n');
                    }
                    output = text.toString();
                    return process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output = String.valueOf(e.getMessage());
                    return false;
                } finally {
                    synchronized (FFmpeg.this) {
                        running = false;
                    }
                }
            }

            @Override
            protected void onProgressUpdate(String... lines) {
                handler.onProgress(lines[0]);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    handler.onSuccess(output);
                } else {
                    handler.onFailure(output);
                }
                handler.onFinish();
            }
        }.execute();
    }

    private static void drain(Process process) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        while (reader.readLine() != null) {
        }
    }
}
