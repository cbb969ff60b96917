#!/usr/bin/env bash
# The stand-in server's TLS (the app reaches its server over https): a self-signed certificate for the app's
# server host api.example, made anew on each build. target/stub-tls/server.p12 holds the server's key; the test
# JVM trusts target/stub-tls/trust.p12 (surefire's argLine), as a device would trust the real server's certificate.
set -euo pipefail
d=target/stub-tls
rm -rf "$d"
mkdir -p "$d"
keytool -genkeypair -noprompt -keystore "$d/server.p12" -storepass changeit -alias api -keyalg RSA -keysize 2048 \
  -validity 30 -dname CN=api.example -ext SAN=dns:api.example
keytool -exportcert -keystore "$d/server.p12" -storepass changeit -alias api -file "$d/api.cer"
keytool -importcert -noprompt -keystore "$d/trust.p12" -storepass changeit -alias api -file "$d/api.cer"
