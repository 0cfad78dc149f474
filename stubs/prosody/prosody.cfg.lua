-- Configuration of Prosody (Debian's XMPP server), standing in for the app's chat server (the XMPP
-- server behind the JHBServlet BOSH endpoint and the socket address that Login sets). For runs and tests
-- on this machine only: loopback only, plain legacy auth without TLS, BOSH at /http-bind (the backend
-- replacement forwards POST /JHBServlet there), and the MUC component of the room fede.group the app joins.
-- start.sh sets PROSODY_DATA (the run's data folder), PROSODY_C2S_PORT and PROSODY_HTTP_PORT.
local dir = ENV_PROSODY_DATA or "prosody-data"
run_as_root = true -- CI and this machine run as root; mod_posix refuses root otherwise
data_path = dir
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
certificates = dir -- no certificates: no TLS
modules_enabled = { "roster"; "saslauth"; "legacyauth"; "disco"; "bosh"; "ping"; "posix" }
modules_disabled = { "s2s" } -- the app's dummy "letho" stanzas to an unknown domain bounce at once
authentication = "internal_plain"
allow_unencrypted_plain_auth = true
c2s_require_encryption = false
consider_bosh_secure = true
bosh_max_inactivity = 600 -- the app only polls while its chat pages are open
interfaces = { "127.0.0.1" }
http_interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_PROSODY_C2S_PORT or "5222") }
http_ports = { tonumber(ENV_PROSODY_HTTP_PORT or "5280") }
https_ports = { }
http_default_host = "api.social-app.example"
VirtualHost "api.social-app.example"
Component "conference.api.social-app.example" "muc"
  muc_room_locking = false
  muc_room_default_persistent = true
  muc_room_default_history_length = 0
