#!/bin/bash
# Start the real Eclipse IDE workbench (application org.eclipse.ui.ide.workbench) with com.ibm.propertygroup.ui installed,
# using the bundles collected by `mvn verify` in site/target/repository/plugins.
#   ./run-ide.sh                 -> needs a display (DISPLAY set, or wrap in xvfb-run)
#   extra args are passed to Eclipse (e.g. -clean, -consoleLog)
set -euo pipefail
cd "$(dirname "$0")"
PLUGINS="$PWD/site/target/repository/plugins"
RUN="$PWD/target/ide"            # install area: plugins/ + configuration/ ; workspace in $RUN/workspace
[ -d "$PLUGINS" ] || { echo "run 'mvn verify' first (missing $PLUGINS)"; exit 1; }
rm -rf "$RUN/configuration"; mkdir -p "$RUN/configuration"
ln -sfn "$PLUGINS" "$RUN/plugins"
bundles=()
for jar in "$PLUGINS"/*.jar; do
  name=$(basename "$jar"); bsn=${name%%_*}
  case "$bsn" in
    org.eclipse.osgi|org.eclipse.equinox.launcher) continue ;;                 # framework / launcher itself
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) bundles+=("reference:file:$jar@2:start") ;;
    org.eclipse.core.runtime) bundles+=("reference:file:$jar@4:start") ;;
    *) bundles+=("reference:file:$jar") ;;
  esac
done
{
  echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "osgi.framework=file:$(ls "$PLUGINS"/org.eclipse.osgi_*.jar)"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
  echo "osgi.instance.area=file:$RUN/workspace"
  echo "osgi.configuration.cascaded=false"
} > "$RUN/configuration/config.ini"
exec java ${JAVA_OPTS:-} -jar "$(ls "$PLUGINS"/org.eclipse.equinox.launcher_*.jar)" \
  -install "$RUN" -configuration "$RUN/configuration" -data "$RUN/workspace" "$@"
