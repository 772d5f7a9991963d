// Stand-in for Google Maps' CameraUpdate: a camera move, worked out against the map it is applied to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        /**
         * @return the camera position after the move, from the current one and the map view's size
         */
        CameraPosition apply(CameraPosition from, int widthPx, int heightPx, float density);
    }

    final Move mMove;

    CameraUpdate(Move move) {
        mMove = move;
    }
}
