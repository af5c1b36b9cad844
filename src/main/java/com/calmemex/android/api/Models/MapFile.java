/*
 * Maps a list of map entries, each wrapping one PropertyMarker under the key file, which is read
 * through getFile.
 */
package com.calmemex.android.API.Models;

import com.calmemex.android.Activities.SearchMap.PropertyMarker;

import java.util.List;

public class MapFile extends Response {
    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public class Data {
        private PropertyMarker file;

        public PropertyMarker getFile() {
            return file;
        }
    }
}
