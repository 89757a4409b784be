#!/usr/bin/env bash
# Starts the MariaDB that URLParserFactory reads: installs it from Debian's packages when it is
# missing, runs it on 127.0.0.1:3307 with its data in .mariadb/ of this project, and creates the
# database uba, the user logparse (password logparse) and the tables of url_parse.sql.
# A server that already answers is left as it is.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=$PWD/.mariadb
sock=$dir/mysqld.sock
if ! command -v mariadb-install-db >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin --socket="$sock" ping >/dev/null 2>&1; then
	if [ ! -d "$dir/data" ]; then
		mariadb-install-db --no-defaults --user=root --datadir="$dir/data" >/dev/null
	fi
	setsid /usr/sbin/mariadbd --no-defaults --user=root --datadir="$dir/data" --socket="$sock" \
		--pid-file="$dir/mysqld.pid" --log-error="$dir/error.log" --port=3307 --bind-address=127.0.0.1 \
		--skip-name-resolve --character-set-server=utf8mb4 </dev/null >/dev/null 2>&1 &
	for i in $(seq 60); do
		mariadb-admin --socket="$sock" ping >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb --socket="$sock" <<'SQL'
CREATE DATABASE IF NOT EXISTS uba;
CREATE USER IF NOT EXISTS 'logparse'@'127.0.0.1' IDENTIFIED BY 'logparse';
GRANT ALL ON uba.* TO 'logparse'@'127.0.0.1';
SQL
mariadb --socket="$sock" uba < src/main/resources/url_parse.sql
