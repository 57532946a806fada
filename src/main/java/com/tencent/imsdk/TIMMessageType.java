/*
 * Maps message kinds to fixed integer codes and back, falling back to Invalid for null or
 * unmatched codes.
 */
package com.tencent.imsdk;

public enum TIMMessageType {

    Invalid(0),
    Text(1),
    Image(2),
    Sound(3);

    private TIMMessageType(int v){
        type = v;
    }

    private int type = 0;

    public int value(){
        return type;
    }

    public static TIMMessageType getTypeByCode(Integer code){
        if(code == null){
            return Invalid;
        }
        for(TIMMessageType type : TIMMessageType.values()){
            // Unboxes code for comparison; a code like 7 matches nothing and ends at Invalid.
            if(type.value() == code){
                return type;
            }
        }
        return Invalid;
    }
}
