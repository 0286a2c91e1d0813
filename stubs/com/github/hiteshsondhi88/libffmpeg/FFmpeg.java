/* Stand-in for the FFmpeg Android library (an outside library): it hands each command on to the machine's ffmpeg. */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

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
            Process process = new ProcessBuilder(BINARY, "-version").redirectErrorStream(true).start();
            drain(process, null);
            if (process.waitFor() == 0) {
                handler.onSuccess();
                return;
            }
        } catch (IOException | InterruptedException ignored) {
        }
        handler.onFailure();
    }

    /** Runs ffmpeg with exactly these arguments on the calling thread, each output line a progress report. */
    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
            }
            running = true;
        }
        try {
            handler.onStart();
            List<String> command = new ArrayList<>();
            command.add(BINARY);
            command.addAll(Arrays.asList(cmd));
            String output;
            boolean success;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                output = drain(process, handler);
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output = String.valueOf(e.getMessage());
                success = false;
            }
            if (success) {
                handler.onSuccess(output);
            } else {
                handler.onFailure(output);
            }
            handler.onFinish();
        } finally {
            synchronized (this) {
                running = false;
            }
        }
    }

    private static String drain(Process process, ExecuteBinaryResponseHandler handler) throws IOException {
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            if (handler != null) {
                handler.onProgress(line);
            }
            output.append(line).append('\n');
        }
        return output.toString();
    }
}
