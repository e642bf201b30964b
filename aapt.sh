# Unpacks the AARs' classes into target/classes, links the resources with Debian's aapt and compiles R.
set -e
F=/usr/share/android-framework-res/framework-res.apk
[ -f $F ] && command -v aapt >/dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
S="-S src/main/res"; P=""
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p target/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S --extra-packages ${P#:} -I $F -J target/r -F target/resources.ap_
javac -nowarn -d target/classes $(find target/r -name R.java)
