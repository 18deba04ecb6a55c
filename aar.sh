# Build step run by pom.xml (maven-antrun-plugin): unpacks the classes of the AARs that
# maven-dependency-plugin copied (compile ones into target/classes, test-only ones into
# target/test-classes), then has aapt write R for the app and each AAR's package.
set -e
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=()
pkgs=()
for f in $t/aars-compile/*.aar $t/aars-test/*.aar; do
    name=$(basename "$f" .aar)
    dest=$t/classes
    if [[ $f == $t/aars-test/* ]]; then
        [ -f "$t/aars-compile/$name.aar" ] && continue
        dest=$t/test-classes
    fi
    d=$t/aar/$name
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $dest -x 'META-INF/*'
    done
    if [ $dest = $t/classes ]; then
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1))
        # support-compat's res clashes with androidx.core's; its R is still written.
        [ -d "$d/res" ] && [[ $name != support-compat-* ]] && res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
