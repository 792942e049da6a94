#!/bin/bash
# Starts the stand-in for the app's SOAP web service (WebService.java beside this file) at
# http://127.0.0.1:8099/WebService1.asmx (the URL the build's tests use): starts MariaDB if it is not
# running, loads database.sql anew (schema, service user, sample data), (re)starts the service in
# the background and waits until it answers. Needs Debian's mariadb-server, a JDK and Maven.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=8099
pidfile=/tmp/rupayapp-webservice.pid

if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    /usr/sbin/mariadbd --user=mysql >/tmp/mariadbd.log 2>&1 &
    for _ in $(seq 60); do
        mariadb-admin ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb <"$here/database.sql"

(cd "$here/../.." && mvn -q -B dependency:build-classpath -DincludeArtifactIds=mariadb-java-client -Dmdep.outputFile=/tmp/rupayapp-webservice.classpath)
if [ -f "$pidfile" ]; then
    kill "$(cat "$pidfile")" 2>/dev/null || true
    rm -f "$pidfile"
    sleep 1
fi
java -cp "$(cat /tmp/rupayapp-webservice.classpath)" "$here/WebService.java" "$port" >/tmp/rupayapp-webservice.log 2>&1 &
echo $! >"$pidfile"
for _ in $(seq 60); do
    if curl -s -o /dev/null "http://127.0.0.1:$port/WebService1.asmx" -H 'Content-Type: text/xml' \
            --data '<Envelope xmlns="http://schemas.xmlsoap.org/soap/envelope/"><Body><CheckLogin xmlns="http://tempuri.org/"/></Body></Envelope>'; then
        echo "web service stand-in answering at http://127.0.0.1:$port/WebService1.asmx"
        exit 0
    fi
    sleep 1
done
echo "web service stand-in did not answer; see /tmp/rupayapp-webservice.log" >&2
exit 1
