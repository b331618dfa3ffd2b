#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, res for aapt) and runs Debian's aapt:
# the resource apk Robolectric loads and the R classes of the libraries and extra packages.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res_args=(-S 001_com/src/main/res)
pkgs=(com.oblatix.adsdk com.quamenia com.miremex.iosdialog org.khj.kjhymonitorapp.qrcode)
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../aar/$name.aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$T/classes" && jar xf "../aar-x/$name/classes.jar"); fi
    rm -rf "$T/classes/META-INF"
    # aapt 1 wants an id declared before a plain @id/ reference, and no attribute twice in a styleable.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e 's{(<declare-styleable.*?</declare-styleable>)}{my $b=$1; my %s; $b=~s/(\s*<attr name="([^"]+)"[^>]*?\/>)/$s{$2}++ ? "" : $1/ge; $b}gse' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M 001_com/src/main/AndroidManifest.xml "${res_args[@]}" -A 001_com/src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The first commit's R classes keep their own values, but attr ids are not pinned (see README):
# the styleable arrays (custom views' XML attributes) of its copy in target/src get aapt's attr ids.
perl -0 -i -e '
open my $f, "<", shift or die; local $/; my $g = <$f>; my ($a) = $g =~ /class attr \{(.*?)public static final class/s;
my %id = $a =~ /int (\w+)=(0x[0-9a-f]+);/g; local $_ = <>;
for my $s (/int\[\] (\w+) = \{/g) {
  my %at = reverse /int ${s}_(\w+) = (\d+);/g; my $i = 0;
  s{(int\[\] $s = \{)([^\}]*)}{ my ($h, $b) = ($1, $2); $b =~ s(0x[0-9a-fA-F]+)( my $n = $at{$i++}; defined $n && $id{$n} ? $id{$n} : $& )ge; $h . $b }e;
}
print;
' "$T/generated-sources/r/com/sybelio/monitor/R.java" "$T/src/001_com/src/main/java/com/sybelio/monitor/R.java"
rm -f "$T/generated-sources/r/com/sybelio/monitor/R.java"
