#!/bin/sh
# Installs the Debian packages that the Maven build runs (arm64 and amd64 alike):
#   aapt                  -> R.java for the app and every library package + the resource APK
#   android-framework-res -> /usr/share/android-framework-res/framework-res.apk, aapt's -I
#   unzip                 -> unpacks each .aar into its own folder (Maven's dependency plugin can't)
set -eu
PKGS="aapt android-framework-res unzip"
missing=""
for p in $PKGS; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'install ok installed' || missing="$missing $p"
done
[ -z "$missing" ] && exit 0
SUDO=""
[ "$(id -u)" -ne 0 ] && SUDO=sudo
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq --no-install-recommends $missing
