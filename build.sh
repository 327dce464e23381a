#!/usr/bin/env bash
# Does for this Android app what Maven can't: fetches the AARs of aars.txt ("group artifact:version ...",
# ":test" after a version for test-only ones) without their dependencies, puts their classes on the class
# path, patches their resources for Debian's aapt, makes R (app and libraries) and the resource package
# that Robolectric reads. $1 is Maven's local repository.
set -e
app=com.zalroro.mcpemod
T=$PWD/target
A=$T/aar
R=$T/generated-sources/r
mkdir -p $A $T/classes $T/test-classes/com/android/tools $T/ids/values
if [ ! -f $A/done ] || [ aars.txt -nt $A/done ]; then
  rm -rf $A/*
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    while read -r g list; do
      for item in $list; do
        IFS=: read -r a v scope <<<"$item"
        [ "$scope" = test ] && echo "$a-$v.aar" >>$A/test.txt
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
      done
    done <aars.txt
    echo '</dependencies></project>'
  } >$A/pom.xml
  mvn -q -B -f $A/pom.xml -Dmaven.repo.local="$1" dependency:copy-dependencies -DoutputDirectory=$A
  for f in $A/*.aar; do
    d=${f%.aar}
    out=$T/classes
    grep -qx "$(basename $f)" $A/test.txt 2>/dev/null && out=$T/test-classes
    unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
    [ -d $d/res ] && find $d/res -path '*/values*/*.xml' -exec sed -i -E \
      's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g; s#<attr (name="android:[^"]+") format="[^"]*"#<attr \1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
  done
  touch $A/done
fi
{
  echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' $A/*/res | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'
} >$T/ids/values/ids.xml
res=""
for d in $A/*/res; do res="$res -S $d"; done
mkdir -p $R
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -S $T/ids \
  -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/resources.ap_
appR=$R/${app//.//}/R.java
sed -i 's/public static final class/public static class/' $appR
types=$(grep -oE 'public static class [a-z]+' $appR | awk '{print $4}')
for d in $A/*/; do
  [ -s $d/R.txt ] || continue
  pkg=$(grep -oE 'package="[^"]+"' $d/AndroidManifest.xml | cut -d'"' -f2)
  mkdir -p $R/${pkg//.//}
  {
    echo "package $pkg; public final class R {"
    for t in $types; do echo "public static final class $t extends $app.R.$t {}"; done
    echo '}'
  } >$R/${pkg//.//}/R.java
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ $app >$T/test-classes/com/android/tools/test_config.properties
