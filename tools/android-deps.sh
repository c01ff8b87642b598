#!/usr/bin/env bash
# Android dependencies for a plain Maven build (no Gradle, no Android SDK).
#
#   tools/android-deps.sh [mvn args...]
#     Run before `mvn test` on a new machine and after changing dependencies
#     (mvn args such as -Dmaven.repo.local=/x are passed on to every mvn call).
#     1. Walks the Android part (groups androidx.*, com.google.android.*) of the
#        project's dependency graph, the poms only, and picks for every artifact
#        the highest version named anywhere (what Gradle would pick), unless the
#        project pom pins it.  These versions go into a generated BOM,
#        local.androiddeps:aligned-versions:1, installed in the local repository;
#        the project pom imports it (AndroidX poms pin sibling versions with
#        ranges like [1.8.9,1.8.9], which Maven cannot reconcile by itself).
#     2. Maven puts no AAR on a class path: for each AAR of that graph the
#        classes.jar (plus libs/*.jar) is installed as the *jar* of the same
#        coordinates, and every Android pom loses its <type>aar</type>
#        (packaging aar -> jar), so the project names AndroidX artifacts like jars.
#        The .aar stays beside the jar: the build reads its res/ (--resources).
#
#   tools/android-deps.sh --resources OUTDIR MANIFEST RESDIR CLASSPATH
#     Called by the build (generate-sources): aapt compiles the app's res/ with
#     the res/ of every AAR on CLASSPATH into OUTDIR/resources.ap_, and writes
#     R.java for the app and for every library package into OUTDIR/r.
set -euo pipefail

ANDROID_GROUPS='^(androidx\.|com\.google\.android\.)'
MARK='<!-- android-deps.sh: aar classes.jar installed as jar -->'
BOM_G=local.androiddeps BOM_A=aligned-versions BOM_V=1

log() { echo "[android-deps] $*" >&2; }

# ------------------------------------------------------------------ resources
if [[ "${1:-}" == --resources ]]; then
  out=$2 manifest=$3 appres=$4 cp=$5
  FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  command -v aapt >/dev/null && [[ -f $FRAMEWORK ]] \
    || { log "needs Debian's aapt and android-framework-res: apt-get install aapt android-framework-res"; exit 1; }
  rm -rf "$out/r" "$out/aars"; mkdir -p "$out/r" "$out/aars"
  # framework attributes known to aapt's -I (Debian's framework-res.apk is API 29)
  aapt dump resources "$FRAMEWORK" 2>/dev/null | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#.*/##' | sort -u > "$out/framework-attrs.txt"
  resargs=(-S "$appres"); pkgs=()
  IFS=: read -ra entries <<< "$cp"
  for jar in "${entries[@]}"; do
    aar=${jar%.jar}.aar
    [[ $jar == *.jar && -f $aar ]] || continue
    d=$out/aars/$(basename "${jar%.jar}")
    mkdir -p "$d"
    unzip -q -o "$aar" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    [[ -s $d/R.txt && -f $d/AndroidManifest.xml ]] || continue
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [[ -n $pkg ]] && pkgs+=("$pkg")
    [[ -d $d/res ]] || continue
    resargs+=(-S "$d/res")
    # aapt v1 (Android 10) lacks what newer AARs, built with aapt2, use:
    # the <id name=".."/> shorthand, written here as <item type="id" name=".."/>
    grep -rl '<id ' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    # framework attributes newer than API 29 (android:lStar, API 31, in androidx.core): in a
    # declare-styleable the attr becomes a local one named android_X, so that R keeps the field
    # Styleable_android_X (androidx.core reads R.styleable.ColorStateListItem_android_lStar);
    # style items and XML attributes that set it are dropped
    for x in $(grep -rhoE '(attr|item) name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=' "$d/res" \
               | grep -oE 'android:[A-Za-z0-9_]+' | sed 's/android://' | sort -u | comm -23 - "$out/framework-attrs.txt"); do
      grep -rl "android:$x\b" "$d/res" | xargs -r sed -i -E \
        -e "s#<attr name=\"android:$x\"[[:space:]]*/>#<attr name=\"android_$x\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>#g" \
        -e "/<item name=\"android:$x\"/d" -e "s#android:$x=\"[^\"]*\"##g"
      echo "android:$x" >> "$out/dropped-framework-attrs.txt"
    done
  done
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" -I "$FRAMEWORK" "${resargs[@]}" \
    ${extra:+--extra-packages "$extra"} -J "$out/r" -F "$out/resources.ap_"
  log "R classes for the app and ${#pkgs[@]} library packages; resources in $out/resources.ap_"
  exit 0
fi

# ------------------------------------------------------------- aar -> jar
cd "$(dirname "$0")/.."
MVN=(mvn -B -q -Dstyle.color=never "$@")
DEP=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
work=$(mktemp -d); [[ -n ${KEEP_WORK:-} ]] || trap 'rm -rf "$work"' EXIT
echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version></project>' > "$work/pom.xml"
eval_() {
  "${MVN[@]}" org.apache.maven.plugins:maven-help-plugin:3.5.2:evaluate -Dexpression="$2" -Doutput="$work/eval" -f "$1" >"$work/eval.log" 2>&1 \
    || { log "mvn help:evaluate $2 failed:"; grep ERROR "$work/eval.log" | head -5 >&2; return 1; }
  cat "$work/eval"
}

REPO=$(eval_ "$work/pom.xml" settings.localRepository)
[[ -d $REPO ]] || mkdir -p "$REPO"
pomof() { echo "$REPO/${1//.//}/$2/$3/$2-$3.pom"; }

write_bom() {   # g:a:v lines on stdin -> the aligned-versions BOM in the local repository
  local dir=$REPO/${BOM_G//.//}/$BOM_A/$BOM_V; mkdir -p "$dir"
  { echo "<project><modelVersion>4.0.0</modelVersion><groupId>$BOM_G</groupId><artifactId>$BOM_A</artifactId><version>$BOM_V</version><packaging>pom</packaging>"
    echo "<!-- generated by tools/android-deps.sh --><dependencyManagement><dependencies>"
    while IFS=: read -r g a v; do [[ -n $g ]] && echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version></dependency>"; done
    echo "</dependencies></dependencyManagement></project>"; } > "$dir/$BOM_A-$BOM_V.pom"
  echo "$BOM_A-$BOM_V.pom>=" > "$dir/_remote.repositories"
}

# "g:a:v" lines from help:evaluate's XML list of dependencies
coords() {
  awk '/<exclusions>/ {ex=1} /<\/exclusions>/ {ex=0}
       !ex && /<groupId>/ {g=$0; gsub(/.*<groupId>|<\/groupId>.*/,"",g)}
       !ex && /<artifactId>/ {a=$0; gsub(/.*<artifactId>|<\/artifactId>.*/,"",a)}
       /<version>/ {v=$0; gsub(/.*<version>|<\/version>.*/,"",v)}
       /<\/org.apache.maven.model.Dependency>/ {print g":"a":"v; g=a=v=""}'
}

# download artifacts of one type ("g:a:v" lines on stdin) without transitives;
# one pom per round, since a pom may name each groupId:artifactId only once
fetch() {
  local type=$1; local all round=0 list f
  all=$(sort -u | awk -F: 'NF==3 {print (n[$1":"$2]++) "\t" $0}')
  while [[ -n $all ]]; do
    list=$(awk -F'\t' -v r=$round '$1==r {print $2}' <<< "$all")
    all=$(awk -F'\t' -v r=$round '$1!=r' <<< "$all"); round=$((round+1))
    [[ -n $list ]] || continue
    f=$work/fetch-$type-$round.xml
    { echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>fetch</artifactId><version>1</version><dependencies>"
      while IFS=: read -r g a v; do
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$type</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
      done <<< "$list"
      echo "</dependencies></project>"; } > "$f"
    if ! "${MVN[@]}" -f "$f" $DEP:resolve >"$work/fetch.log" 2>&1; then
      while IFS=: read -r g a v; do   # one by one, to skip what the registry lacks
        "${MVN[@]}" -f "$work/pom.xml" $DEP:get -Dartifact="$g:$a:$v:$type" -Dtransitive=false >/dev/null 2>&1 \
          || log "not found: $g:$a:$v:$type"
      done <<< "$list"
    fi
  done
}

# dependencies of a pom, "g:a:v" (compile/runtime, not optional, not in dependencyManagement)
pomdeps() {
  awk '/<dependencyManagement>/ {dm=1} /<\/dependencyManagement>/ {dm=0}
       /<exclusions>/ {ex=1} /<\/exclusions>/ {ex=0}
       !dm && /<dependency>/ {in_=1; g=a=v=s=o=""}
       in_ && !ex && /<groupId>/ {g=$0; gsub(/.*<groupId>|<\/groupId>.*/,"",g)}
       in_ && !ex && /<artifactId>/ {a=$0; gsub(/.*<artifactId>|<\/artifactId>.*/,"",a)}
       in_ && /<version>/ {v=$0; gsub(/.*<version>|<\/version>.*/,"",v)}
       in_ && /<scope>/ {s=$0; gsub(/.*<scope>|<\/scope>.*/,"",s)}
       in_ && /<optional>true/ {o=1}
       in_ && /<\/dependency>/ {in_=0; if (s!="test" && s!="provided" && s!="system" && !o) print g":"a":"v}' "$1"
}

# the project's own pins and dependencies (the generated BOM emptied first)
write_bom < /dev/null
declare -A USERPIN=()
while IFS=: read -r g a v; do USERPIN[$g:$a]=$v; done < <(eval_ pom.xml project.dependencyManagement.dependencies | coords)
mapfile -t roots < <(eval_ pom.xml project.dependencies | coords | grep -E "$ANDROID_GROUPS" || true)
(( ${#roots[@]} )) || { log "no Android dependencies in pom.xml (or mvn failed: try mvn help:effective-pom)"; exit 1; }
for c in "${roots[@]}"; do IFS=: read -r g a v <<< "$c"; USERPIN[$g:$a]=$v; done   # direct versions win, as in Maven

# walk the poms; repeat with the highest versions as pins until nothing changes
declare -A PIN=() SEEN=()
for k in "${!USERPIN[@]}"; do PIN[$k]=${USERPIN[$k]}; done
pass=0
while :; do
  pass=$((pass+1)); SEEN=(); level=("${roots[@]}")
  for c in "${level[@]}"; do SEEN[$c]=1; done
  while (( ${#level[@]} )); do
    for c in "${level[@]}"; do IFS=: read -r g a v <<< "$c"; [[ -f $(pomof "$g" "$a" "$v") ]] || echo "$c"; done | fetch pom
    next=()
    for c in "${level[@]}"; do
      IFS=: read -r g a v <<< "$c"; p=$(pomof "$g" "$a" "$v")
      [[ -f $p ]] || { unset "SEEN[$c]"; continue; }
      while IFS=: read -r dg da dv; do
        [[ $dg =~ $ANDROID_GROUPS ]] || continue
        dv=${PIN[$dg:$da]:-$dv}
        [[ $dv =~ ^\[([^],]+)(,\1)?\]$ ]] && dv=${BASH_REMATCH[1]}
        [[ $dv =~ [][(),\$] ]] && { log "cannot follow version $dg:$da:$dv: pin it in pom.xml"; continue; }
        [[ -n ${SEEN[$dg:$da:$dv]:-} ]] && continue
        SEEN[$dg:$da:$dv]=1; next+=("$dg:$da:$dv")
      done < <(pomdeps "$p")
    done
    level=("${next[@]}")
  done
  changed=0
  while IFS=: read -r g a v; do
    [[ -n ${USERPIN[$g:$a]:-} || ${PIN[$g:$a]:-} == "$v" ]] && continue
    PIN[$g:$a]=$v; changed=1
  done < <(printf '%s\n' "${!SEEN[@]}" | sort -t: -k1,2 -k3V | awk -F: '{last[$1":"$2]=$3} END {for (k in last) print k":"last[k]}')
  (( changed )) || break
  (( pass < 10 )) || { log "versions do not settle after 10 passes"; exit 1; }
done
for c in "${roots[@]}"; do [[ -n ${SEEN[$c]:-} ]] || { log "$c: no such version in the registry"; exit 1; }; done
mapfile -t graph < <(printf '%s\n' "${!SEEN[@]}" | sort)
printf '%s\n' "${graph[@]}" | write_bom
log "${#graph[@]} Android artifacts after $pass passes; versions in $BOM_G:$BOM_A:$BOM_V"

# install classes.jar of each AAR as the jar; drop <type>aar</type> from Android poms
todo=()
for c in "${graph[@]}"; do
  IFS=: read -r g a v <<< "$c"; p=$(pomof "$g" "$a" "$v")
  grep -q '<packaging>aar</packaging>' "$p" && ! grep -qF "$MARK" "$p" && todo+=("$c")
done
for c in "${todo[@]}"; do
  IFS=: read -r g a v <<< "$c"; [[ -f $REPO/${g//.//}/$a/$v/$a-$v.aar ]] || echo "$c"
done | fetch aar
for c in "${todo[@]}"; do
  IFS=: read -r g a v <<< "$c"; dir=$REPO/${g//.//}/$a/$v; base=$dir/$a-$v
  [[ -f $base.aar ]] || { log "no aar for $c"; continue; }
  x=$work/x; rm -rf "$x"; mkdir -p "$x/classes"
  unzip -q -o "$base.aar" classes.jar 'libs/*.jar' -d "$x" 2>/dev/null || true
  if compgen -G "$x/libs/*.jar" >/dev/null || [[ ! -f $x/classes.jar ]]; then
    for j in "$x/classes.jar" "$x"/libs/*.jar; do [[ -f $j ]] && (cd "$x/classes" && unzip -q -o "$j"); done
    (cd "$x/classes" && jar cf "$base.jar" .)
  else cp "$x/classes.jar" "$base.jar"
  fi
  sed -i 's#<packaging>aar</packaging>#<packaging>jar</packaging>#' "$base.pom"
  echo "$MARK" >> "$base.pom"
  grep -qxF "$a-$v.jar>=" "$dir/_remote.repositories" 2>/dev/null || echo "$a-$v.jar>=" >> "$dir/_remote.repositories"
done
for c in "${graph[@]}"; do
  IFS=: read -r g a v <<< "$c"; p=$(pomof "$g" "$a" "$v")
  grep -q '<type>aar</type>' "$p" && sed -i '/<type>aar<\/type>/d' "$p"
done
log "${#todo[@]} AARs installed as jars; local repository $REPO"
