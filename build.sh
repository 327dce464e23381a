#!/usr/bin/env bash
# Unpacks the AARs of aars.txt ("group artifact:version[:test] ..."), patches their resources for Debian's
# aapt, makes R and resources.ap_ for Robolectric. $1: Maven's local repository.
set -e
app=com.zalroro.mcpemod T=$PWD/target A=$PWD/target/aar R=$PWD/target/generated-sources/r
mkdir -p $A $T/test-classes/com/android/tools $T/ids/values $R
if [ ! -f $A/done ] || [ aars.txt -nt $A/done ]; then
  rm -rf $A/*
  while read -r g list; do
    for item in $list; do
      IFS=: read -r a v scope <<<"$item"
      [ "$scope" = test ] && echo $a-$v >>$A/test.txt
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>
        <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
  done <aars.txt >$A/deps
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version>
    <dependencies>$(cat $A/deps)</dependencies></project>" >$A/pom.xml
  mvn -q -B -f $A/pom.xml -Dmaven.repo.local="$1" dependency:copy-dependencies -DoutputDirectory=$A
  for f in $A/*.aar; do
    d=${f%.aar} out=$T/classes
    grep -qx $(basename $d) $A/test.txt && out=$T/test-classes
    unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
    [ -d $d/res ] && find $d/res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g;
      s#<attr (name="android:[^"]+") format="[^"]*"#<attr \1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
  done
  touch $A/done
fi
# ids that material's layouts name before declaring them
echo "<resources>$(grep -rhoE '@id/\w+' $A/*/res | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#')</resources>" \
  >$T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $(printf -- '-S %s ' $A/*/res) \
  -S $T/ids -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/resources.ap_
appR=$R/${app//.//}/R.java
sed -i 's/public static final class/public static class/' $appR
for d in $A/*/; do
  [ -s $d/R.txt ] || continue
  pkg=$(grep -oP 'package="\K[^"]+' $d/AndroidManifest.xml)
  mkdir -p $R/${pkg//.//}
  echo "package $pkg; public final class R {$(grep -oP 'public static class \K\w+' $appR |
    sed "s/.*/public static final class & extends $app.R.& {}/")}" >$R/${pkg//.//}/R.java
done
javac -d $T/classes $(find $R -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ $app >$T/test-classes/com/android/tools/test_config.properties
