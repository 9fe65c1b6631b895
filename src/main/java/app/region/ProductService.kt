package app.region

/** A product family a region sells. */
interface ProductService
