#!/usr/bin/env bash
# Compiles the whole tree, the files that the pom leaves out included, and prints the errors per
# file and their count. Kotlin compiles first; while a Kotlin file has errors, its errors are listed
# and javac runs without the Kotlin classes.
set -uo pipefail
cd "$(dirname "$0")/.."
# BUILD_DIR=... builds elsewhere than target/, beside another build of the same checkout.
out=$(realpath -m "${BUILD_DIR:-target}")
log=$out/whole-tree.log
mkdir -p "$out"
mvn -B -DbuildDir="$out" -Pwhole-kotlin,whole-tree compile > $log 2>&1
if grep -q "kotlin-maven-plugin.*Compilation failure" $log; then
  mvn -B -DbuildDir="$out" -Pwhole-tree compile >> $log 2>&1
fi
# each error is printed twice by Maven; count distinct lines
grep -oE '^\[ERROR\] (file://)?/[^ ]*\.(java|kt):\[?[0-9]+[,:][0-9]+\]? .*' $log | sort -u |
  sed -E 's#^\[ERROR\] (file://)?##; s#:\[?[0-9]+[,:][0-9]+.*##; s#^'"$PWD"'/##' | sort | uniq -c | sort -rn > $out/whole-tree-errors.txt
cat $out/whole-tree-errors.txt
echo "files with errors: $(wc -l < $out/whole-tree-errors.txt)"
echo "errors: $(awk '{s+=$1} END {print s+0}' $out/whole-tree-errors.txt)"
