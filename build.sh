set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=build
cd build
C=../node_modules/@capacitor/android/capacitor/src/main
m=../src/main
for a in *.aar; do
	d=${a%.aar}
	unzip -qo $a -d $d
	mv $d/classes.jar $d.jar
	P=$P:$(grep -Po 'package="\K[^"]+' $d/AndroidManifest.xml)
done
sed -i 's/<id /<item type="id" /' */res/values/values.xml
t=cls/com/android/tools
mkdir -p $t
aapt p -fm --auto-add-overlay -M $m/AndroidManifest.xml -I android-all-*.jar -F res.apk -J cls --custom-package com.getcapacitor.android --extra-packages ${P#:} -S $m/res -S $C/res $(printf " -S %s" */res) -A $m/assets -A $C/assets
javac -d cls -cp \* $(find cls $C/java ../src -name \*.java)
echo android_resource_apk=$PWD/res.apk >$t/test_config.properties
java -cp cls:\* org.junit.runner.JUnitCore au.org.lorvotix.mobile2.MainActivityTest
