# Unpacks the AARs copied to target/dependency/<scope>/ (classes.jar into target/classes,
# test scope into target/test-classes); aapt (v1) links app + library res into
# target/resources.ap_ and R classes for the app and each library with resources.
set -e
cd target
S=() P=
for a in dependency/*/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  if [[ $a = */test/* ]]; then
    unzip -qo $d/classes.jar -d test-classes
  else
    unzip -qo $d/classes.jar -d classes
    [ ! -d $d/res ] || S+=(-S $d/res)
    [ ! -s $d/R.txt ] || P+=:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
  fi
done
# aapt v1 rejects format= on android: attrs in styleables (aapt2 accepts it)
sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' dependency/*/*/res/values*/*.xml
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ --extra-packages ${P#:}
javac -d classes $(find r -name R.java)
