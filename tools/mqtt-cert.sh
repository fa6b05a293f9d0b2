#!/usr/bin/env bash
# Makes the TLS certificate of the run's MQTT broker (mosquitto on 127.0.0.1) and the trust store that the test JVM
# is pointed at (javax.net.ssl.trustStore in surefire's argLine). Called by Maven: mqtt-cert.sh <target>/mqtt
set -euo pipefail
D=$1
[ -f "$D/truststore.p12" ] && exit 0
mkdir -p "$D" && cd "$D"
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.crt -days 3650 -subj "/CN=BelreZa run CA" 2>/dev/null
openssl req -newkey rsa:2048 -nodes -keyout server.key -out server.csr -subj "/CN=127.0.0.1" 2>/dev/null
printf 'subjectAltName=IP:127.0.0.1,DNS:localhost\n' > san.ext
openssl x509 -req -in server.csr -CA ca.crt -CAkey ca.key -CAcreateserial -out server.crt -days 3650 -extfile san.ext 2>/dev/null
chmod 644 server.key
keytool -importcert -noprompt -alias belreza-run-ca -file ca.crt -keystore truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null
