/*
 * Picks, from a list of map areas, the one to use for a given camera position. The constructor
 * fills the list with a single box, so getNearestBounds always has an element at index 0 to start
 * from.
 */
package dk.kk.bif.stemplet.util.controllers;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class MapBoundsController {
    private ArrayList<LatLngBounds> bounds = new ArrayList<>();

    public MapBoundsController()
    {
        // CPH
        LatLngBounds.Builder kobenhavnsKommuneBuilder = new LatLngBounds.Builder();
        // The builder yields the smallest box holding all four points, so these act as outer
        // corners.
        kobenhavnsKommuneBuilder.include(new LatLng(55.723084,12.455561));
        kobenhavnsKommuneBuilder.include(new LatLng(55.727918,12.632715));
        kobenhavnsKommuneBuilder.include(new LatLng(55.616981,12.452814));
        kobenhavnsKommuneBuilder.include(new LatLng(55.616399,12.659151));
        bounds.add(kobenhavnsKommuneBuilder.build());
    }


    /**
     * Works out the area whose centre is closest to the camera target. Once the current pick
     * contains the target, only areas that also contain it and are closer can replace it. With the
     * single area added in the constructor, that area is returned.
     */
    public LatLngBounds getNearestBounds(CameraPosition camera){
        LatLngBounds nearestBounds = bounds.get(0);

        float[] tempResults = new float[5];
        // Start value in metres, larger than any distance between two points on Earth, so the
        // first area always sets it.
        float closestDistance = 100000000;

        for(int i = 0; i < bounds.size(); i++) {
            tempResults = new float[5];
            Location.distanceBetween(camera.target.latitude, camera.target.longitude, bounds.get(i).getCenter().latitude, bounds.get(i).getCenter().longitude, tempResults);

            if(nearestBounds.contains(camera.target)){
                if(bounds.get(i).contains(camera.target)){
                    if(tempResults[0] < closestDistance){
                        closestDistance = tempResults[0];
                        nearestBounds = bounds.get(i);
                    }
                }
            }else{
                if(tempResults[0] < closestDistance){
                    closestDistance = tempResults[0];
                    nearestBounds = bounds.get(i);
                }
            }
        }

        return nearestBounds;
    }
}
