#!/bin/sh
# Stand-in for the device: makes the two device paths the app uses on this machine, the app's data
# folder (where EditorActivity installs the ffmpeg binary that cmdClass runs) and /system/bin/chmod.
set -e
mkdir -p /data/data/com.Garlevan.Royal.Studio.videoeditor
if [ ! -e /system/bin/chmod ]; then
    mkdir -p /system/bin
    ln -s "$(command -v chmod)" /system/bin/chmod
fi
