#!/usr/bin/env bash
# Stand-in for the route server and chat server that cannot be had here: makes the TLS material and
# the hosts file that let the app reach stubs/server on 127.0.0.1:443 under the host names it uses.
#   stubs/certs.sh OUTDIR [EXTRA_HOST...]
# writes OUTDIR/keystore.jks (self-signed key, SAN = every host), OUTDIR/truststore.jks (that
# certificate), OUTDIR/hosts (every host -> $STUBS_IP, default 127.0.0.1). Passwords: changeit. Idempotent:
# does nothing when the files exist for the same host list and address.
set -euo pipefail
out="${1:?usage: certs.sh OUTDIR [EXTRA_HOST...]}"
shift
here="$(cd "$(dirname "$0")" && pwd)"
hosts=(route.example route1.example route.livechat.example route1.livechat.example
       route.chatvendor.example route1.chatvendor.example chatserver.livechat.example
       chat.example chat2.example "$@")
# the chat/site hosts the data file names
if [ -f "$here/server/data.json" ]; then
    while read -r h; do hosts+=("$h"); done < <(grep -oE '"(chatUrl|baseUrl)" *: *"https?://[A-Za-z0-9.-]+' "$here/server/data.json" | sed -E 's#.*https?://##' || true)
    while read -r h; do hosts+=("$h"); done < <(grep -oE '"chatHost" *: *"[^"]+"' "$here/server/data.json" | sed -E 's/.*"([^"]+)"$/\1/' || true)
fi
ip="${STUBS_IP:-127.0.0.1}"
list="$(printf '%s\n' "${hosts[@]}" | sort -u)"
mkdir -p "$out"
if [ -f "$out/keystore.jks" ] && [ -f "$out/truststore.jks" ] && [ -f "$out/hosts" ] \
        && [ "$(cat "$out/hosts.list" 2>/dev/null)" = "$ip $list" ]; then
    exit 0
fi
rm -f "$out/keystore.jks" "$out/truststore.jks" "$out/stub.cer"
san="$(printf 'dns:%s,' $list)dns:localhost,ip:$ip"
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=route.example, O=Stand-in" -ext "SAN=$san" \
    -keystore "$out/keystore.jks" -storetype JKS -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias stub -keystore "$out/keystore.jks" -storepass changeit -file "$out/stub.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file "$out/stub.cer" \
    -keystore "$out/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
keytool -exportcert -rfc -alias stub -keystore "$out/keystore.jks" -storepass changeit -file "$out/stub.pem" >/dev/null 2>&1
{
    echo "127.0.0.1 localhost"
    for h in $list; do echo "$ip $h"; done
} > "$out/hosts"
echo "$ip $list" > "$out/hosts.list"
echo "certs.sh: wrote $out/keystore.jks, truststore.jks, stub.pem and hosts"
