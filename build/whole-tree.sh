#!/usr/bin/env bash
# Compiles the whole tree, the files that the pom leaves out included, and prints the errors per
# file and their count. Kotlin compiles first; while a Kotlin file has errors, its errors are listed
# and javac runs without the Kotlin classes.
set -uo pipefail
cd "$(dirname "$0")/.."
log=target/whole-tree.log
mkdir -p target
mvn -B -Pwhole-kotlin,whole-tree compile > $log 2>&1
if grep -q "kotlin-maven-plugin.*Compilation failure" $log; then
  mvn -B -Pwhole-tree compile >> $log 2>&1
fi
# each error is printed twice by Maven; count distinct lines
grep -oE '^\[ERROR\] (file://)?/[^ ]*\.(java|kt):\[?[0-9]+[,:][0-9]+\]? .*' $log | sort -u |
  sed -E 's#^\[ERROR\] (file://)?##; s#:\[?[0-9]+[,:][0-9]+.*##; s#^'"$PWD"'/##' | sort | uniq -c | sort -rn > target/whole-tree-errors.txt
cat target/whole-tree-errors.txt
echo "files with errors: $(wc -l < target/whole-tree-errors.txt)"
echo "errors: $(awk '{s+=$1} END {print s+0}' target/whole-tree-errors.txt)"
