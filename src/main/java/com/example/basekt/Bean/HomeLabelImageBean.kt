/*
 * Holds img and name, plus an optional id that defaults to 0.
 */
package com.example.basekt.Bean

class HomeLabelImageBean  {
    var id: Int = 0
        /**
         * Only the three-argument constructor sets id, after delegating for img and name.
         */
        private set
    var img: String = ""
    var name: String = ""

    constructor(img: String, name: String){
        this.img = img
        this.name = name
    }

    constructor(id: Int, img: String, name: String) : this(img, name){
        this.id = id
    }

}
