# Run by the build: unpacks each AAR that Maven copied, its classes into target/classes, and links the
# app's resources with theirs through Debian's aapt: the R classes and the resource apk Robolectric loads.
set -e
t=target
for a in $t/dependency/*.aar; do
  unzip -qo "$a" -d "${a%.aar}"
  unzip -qo "${a%.aar}/classes.jar" -d $t/classes
  [ ! -d "${a%.aar}/res" ] || res="$res -S ${a%.aar}/res"
done
mkdir -p $t/r $t/test-classes/com/android/tools
aapt package -f -m -J $t/r -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
  --extra-packages android.support.v7.appcompat -I /usr/share/android-framework-res/framework-res.apk -F $t/app.apk
javac -nowarn -d $t/classes $(find $t/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.apk" \
  > $t/test-classes/com/android/tools/test_config.properties
