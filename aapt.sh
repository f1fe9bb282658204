#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies put every
# AAR (transitive and test ones too) in target/aar. Puts each AAR's classes in target/classes (so they
# are on the compile and test class paths), runs Debian's aapt to make R.java for the app, for
# the extra R packages the code names and for every AAR package, plus target/res.apk for Robolectric, and compiles R.
set -e
cd "$(dirname "$0")/target"
rm -rf r aarx fw && mkdir -p r aarx classes fw/res/values
S= P=com.efeizao.calridex:com.app.eueapp:com.chatapp.eueapp:com.yanzhenjie.album
for f in aar/*.aar; do
  d=aarx/$(basename $f .aar)
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d classes
  for j in $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"
    # aapt 1 knows <item type="id" .../> but not the <id .../> tag of newer AARs
    find $d/res -path '*/values*/*.xml' -exec sed -i 's#<id \([^>]*\)/>#<item type="id" \1/>#' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -z "$p" ] || P="$P:$p"
done
# Debian's framework-res.apk is API 29: declare newer framework attrs the AARs use, at their real ids
# (from android.R.attr in android-all), in a tiny extra "android" package given to aapt with -I.
echo '<manifest package="android"/>' > fw/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101064f"/></resources>' > fw/res/values/public.xml
aapt package -f -x -M fw/AndroidManifest.xml -S fw/res -F fw.apk
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --extra-packages $P \
  -I /usr/share/android-framework-res/framework-res.apk -I fw.apk -J r -F res.apk 2>aapt.log || { cat aapt.log; exit 1; }
javac -nowarn -d classes $(find r -name '*.java')
