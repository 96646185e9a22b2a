/*
 * Turns each dead-reckoning step into an indoor location fix, but only while the engine is
 * started. The step goes to the engine's fusion object and is then matched against the current
 * floor's map. A match whose first result element is 0 updates the engine's coordinates, trail and
 * step count, and builds a BDLocation. A copy typed "dr2" goes to the push client when it reports
 * ready, and to reportLocation otherwise. The original then goes through fusion.checkLocation, and
 * a failed check resets tracking.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class DeadReckoningCallback implements m.a {

    /**
     * Owns all the state this callback reads and changes.
     */
    final IndoorEngine engine;


    DeadReckoningCallback(IndoorEngine engine) {
        this.engine = engine;
    }

    @Override
    public synchronized void a(double x, double y, double heading, long time) {
        if (this.engine.started) {
            this.engine.drWeight = 0.4D;
            this.engine.fusion.a(x, y, heading, time);
            double[] result = com.baidu.location.indoor.mapversion.b.a.a(this.engine.floor, x, y, heading);
            // Result slots used below are 1 longitude, 2 latitude, 5 radius, 6 direction and 8
            // speed.
            if (result != null && result[0] != -1.0D && result[0] == 0.0D) {
                this.engine.latitude = result[2];
                this.engine.longitude = result[1];
                // The trail is emptied rather than trimmed: once it holds 51 points, the next step
                // clears it, so it restarts with a single point.
                if (this.engine.trail.size() > 50) {
                    this.engine.trail.clear();
                }

                this.engine.trail.add(this.engine.new TrailPoint(this.engine.sensor.d(), x, heading, y));
                ++this.engine.stepCount;

                try {
                    BDLocation location = new BDLocation();
                    location.setLocType(161);
                    location.setLatitude(result[2]);
                    location.setLongitude(result[1]);
                    location.setDirection((float)heading);
                    Date date = new Date();
                    location.setTime(this.engine.timeFormat.format(date));
                    location.setFloor(this.engine.floor);
                    location.setBuildingID(this.engine.buildingId);
                    location.setBuildingName(this.engine.buildingName);
                    location.setParkAvailable(this.engine.parkAvailable);
                    location.setIndoorLocMode(true);
                    if (this.engine.compact) {
                        location.setRadius(8.0F);
                    } else {
                        location.setRadius(15.0F);
                    }

                    location.setFusionLocInfo("res", result);
                    location.setRadius((float)result[5]);
                    location.setDirection((float)result[6]);
                    location.setSpeed((float)result[8]);
                    location.setNetworkLocationType("dr");
                    // Only the copy is delivered, so the original keeps type "dr" for the check
                    // below.
                    BDLocation copy = new BDLocation(location);
                    copy.setNetworkLocationType("dr2");
                    if (this.engine.pushClient != null && this.engine.pushClient.c()) {
                        this.engine.pushClient.a(copy);
                    } else {
                        this.engine.reportLocation(copy, 21);
                    }

                    if (!this.engine.fusion.checkLocation(location, result[5], "dr")) {
                        this.engine.resetTracking();
                    }
                } catch (Exception e) {
                    ;
                }

            }
        }
    }
}
