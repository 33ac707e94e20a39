#!/usr/bin/env bash
# Starts the PDF printer that the tests print to: CUPS with the cups-pdf queue "PDF" as the
# default printer. Each job lands as a PDF in $HOME/PDF. Installs the packages if missing.
set -e
if ! command -v cupsd >/dev/null || [ ! -e /usr/lib/cups/backend/cups-pdf ] || ! command -v lpr >/dev/null || ! command -v pdftotext >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq cups cups-client cups-bsd printer-driver-cups-pdf poppler-utils >/dev/null
fi
# A socket left by a cupsd that has ended is not a running scheduler: ask the scheduler itself.
if [ "$(lpstat -r 2>/dev/null)" != "scheduler is running" ]; then
  rm -f /run/cups/cups.sock
  /usr/sbin/cupsd
  for i in $(seq 1 50); do [ "$(lpstat -r 2>/dev/null)" = "scheduler is running" ] && break; sleep 0.2; done
fi
lpadmin -p PDF -E -v cups-pdf:/ -m lsb/usr/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d PDF
mkdir -p "$HOME/PDF"
lpstat -d
