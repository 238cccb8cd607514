#!/bin/bash
# Route tables for every @Route class, the Kotlin ones included. arouter-compiler runs inside javac over the Java
# sources only, so after both compilers have run it runs once more over the compiled route classes (javac hands
# class files named on its command line to the processors) and its tables replace the first set.
# args: target dir, compile class path, local Maven repository
T=$1; CP=$2; REPO=$3
PP=$REPO/com/alibaba/arouter-compiler/1.5.2/arouter-compiler-1.5.2.jar:$REPO/com/alibaba/arouter-annotation/1.0.6/arouter-annotation-1.0.6.jar
PP=$PP:$REPO/com/squareup/javapoet/1.8.0/javapoet-1.8.0.jar:$REPO/org/apache/commons/commons-lang3/3.5/commons-lang3-3.5.jar
PP=$PP:$REPO/org/apache/commons/commons-collections4/4.1/commons-collections4-4.1.jar:$REPO/com/alibaba/fastjson/1.2.69/fastjson-1.2.69.jar

# package + the class declared after each @Route annotation (interceptors keep the first pass's table)
classes=$(grep -rlE '^\s*@Route\(' "$T/src" | xargs awk '
  FNR == 1 { pkg = ""; want = 0 }
  /^package / { pkg = $2; gsub(/;/, "", pkg) }
  /^\s*@Route\(/ { want = 1; next }
  want && /(class|object) [A-Za-z0-9_]+/ { match($0, /(class|object) [A-Za-z0-9_]+/); n = substr($0, RSTART, RLENGTH)
                                           sub(/^(class|object) /, "", n); print pkg "." n; want = 0 }' | sort -u)
[ -n "$classes" ] || exit 0

out="$T/generated-sources/routes"
rm -rf "$out" "$T/routes-classes"; mkdir -p "$out" "$T/routes-classes"
if javac -J-Xmx2g -proc:only -implicit:none -nowarn -processorpath "$PP" -AAROUTER_MODULE_NAME=app \
      -cp "$T/classes:$CP" -s "$out" $classes > "$T/routes.log" 2>&1 \
   && javac -nowarn -encoding UTF-8 -d "$T/routes-classes" -cp "$T/classes:$CP" $(find "$out" -name '*.java') >> "$T/routes.log" 2>&1; then
  cp -r "$T/routes-classes/." "$T/classes/"
  echo "route tables: $(ls "$out/com/alibaba/android/arouter/routes" | wc -l) made from $(echo "$classes" | wc -l) route classes"
else
  echo "route tables: second pass failed, the Java-only tables stay (see $T/routes.log)"
fi
